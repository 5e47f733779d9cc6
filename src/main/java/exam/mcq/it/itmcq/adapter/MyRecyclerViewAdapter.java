/*
 * Shows a list of Language entries as cards, each with a title and two buttons that open a study
 * screen or a quiz screen for that entry. The list and the context are static fields set by the
 * constructor, so every instance reads the list passed to the most recent one. onCreateViewHolder
 * inflates a card and wires its buttons. onBindViewHolder fills only the title. addItem and
 * deleteItem change the list and then notify the RecyclerView, so only the affected row is
 * redrawn.
 */
package exam.mcq.it.itmcq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import exam.mcq.it.itmcq.R;
import exam.mcq.it.itmcq.activity.PracticeQuestionView;
import exam.mcq.it.itmcq.activity.QuestionView;
import exam.mcq.it.itmcq.model.Language;

import java.util.ArrayList;

public class MyRecyclerViewAdapter  extends RecyclerView.Adapter<MyRecyclerViewAdapter.DataObjectHolder>
{
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private static ArrayList<Language> mDataset;

    static Context context;
    private static MyClickListener myClickListener;

    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {


        TextView txtTitle;
        Button btnStudy,btnQuiz;

        /**
         * The button handlers call getAdapterPosition when clicked instead of keeping a position
         * from binding time, so after an insert or a removal they still pick the entry now under
         * the card.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);

            txtTitle=itemView.findViewById(R.id.title);
            btnStudy=itemView.findViewById(R.id.btnStudy);
            btnQuiz=itemView.findViewById(R.id.btnQuiz);

            itemView.setOnClickListener(this);

            btnStudy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ob=new Intent(context, PracticeQuestionView.class);
                    // Both screens get the same extras: "lid" holds the entry's id and "TNAME"
                    // holds its name.
                    ob.putExtra("lid",mDataset.get(getAdapterPosition()).getId());
                    ob.putExtra("TNAME",mDataset.get(getAdapterPosition()).getName());
                    context.startActivity(ob);
                }
            });

            btnQuiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ob=new Intent(context, QuestionView.class);
                    ob.putExtra("lid",mDataset.get(getAdapterPosition()).getId());
                    ob.putExtra("TNAME",mDataset.get(getAdapterPosition()).getName());
                    context.startActivity(ob);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {

    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public MyRecyclerViewAdapter(ArrayList<Language> myDataset,Context context) {
        mDataset = myDataset;
        this.context=context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        // Only the title changes per row; the button handlers need no rebinding because they look
        // up their entry on each click.
        holder.txtTitle.setText(mDataset.get(position).getName());
    }

    public void addItem(Language dataObj, int index) {
        // The index must be from 0 to the current size, or ArrayList throws
        // IndexOutOfBoundsException before the RecyclerView is notified.
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        // The index must name an existing row, from 0 to size minus 1.
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}

package exam.mcq.it.itmcq.model;

/**
 * One language (topic) of the list. The id stays a String, as the question screens read the "lid"
 * extra with getStringExtra.
 */
public class Language {
    private String id, name;

    public Language(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

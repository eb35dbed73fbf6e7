// Stand-in for the banner ad SDK's banner: its kind ("image" or "text") and its content.
public class ak {

    private String kind;
    private Object content;

    ak(String kind, Object content) {
        this.kind = kind;
        this.content = content;
    }

    public String a() {
        return kind;
    }

    public Object a_2() {
        return content;
    }
}

// Stand-in for the bundled UI toolkit's screen transitions: lcdui shows screens without them.
public class bn {

    public static bn a(int ms) {
        return new bn();
    }

    public static bn b(int type, boolean forward, int ms) {
        return new bn();
    }
}

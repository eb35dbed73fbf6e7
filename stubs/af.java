import java.util.Hashtable;

// Stand-in for the bundled UI toolkit's UI manager. lcdui draws every screen in the
// phone's own look, so a theme's properties have nothing to style here.
public class af {

    private static af instance = new af();

    public static af a() {
        return instance;
    }

    public void a(Hashtable theme) {
    }
}

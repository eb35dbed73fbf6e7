import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// Stand-in for the bundled UI toolkit's display: screens and dialogs show on the MIDlet's lcdui Display.
public class z {

    static Display display;

    public static void a(MIDlet midlet) {
        display = Display.getDisplay(midlet);
    }
}

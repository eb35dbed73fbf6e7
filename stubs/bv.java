import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

// Stand-in for the bundled UI toolkit's modal dialog: a screen that blocks its caller
// for its timeout or until one of its commands is pressed, then shows the screen before it.
public class bv extends bs {

    private long timeout;

    public bv(String title) {
        super(title);
    }

    // The dialog shows its one component, as the border layout's centre does.
    public void a(bu layout) {
    }

    // lcdui has no transitions.
    public void a(bn transition) {
    }

    public void a(Object place, ai part) {
        a_16(part);
    }

    // Always 0 in the app: nothing to set.
    public void m(int value) {
    }

    public void a(long timeout) {
        this.timeout = timeout;
    }

    public void z() {
        show(timeout);
    }

    public void a(int top, int bottom, int left, int right, boolean modal) {
        show(0);
    }

    private synchronized void show(long time) {
        Displayable back = z.display.getCurrent();
        super.z();
        try {
            wait(time);
        } catch (InterruptedException e) {
        }
        if (back != null) {
            z.display.setCurrent(back);
        }
    }

    public synchronized void commandAction(Command command, Displayable screen) {
        notifyAll();
    }
}

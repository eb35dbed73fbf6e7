import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

// Stand-in for the bundled UI toolkit's screen: an lcdui Form. The phone calls commandAction
// on its event thread; the app's listener runs on a thread of its own, as the toolkit's
// dialogs block their caller and a dialog that waits on the event thread never paints.
public class bs extends Form implements CommandListener, ItemCommandListener {

    private be listener;
    private Vector parts = new Vector();

    public bs(String title) {
        super(title);
        setCommandListener(this);
    }

    // The form lays out its items top to bottom: the only layout the app asks for.
    public void a(ca layout) {
    }

    // lcdui has no screen transitions.
    public void b(bn transition) {
    }

    public void a_16(ai part) {
        parts.addElement(part);
        append(part.item);
        part.item.setItemCommandListener(this);
    }

    public void f(av command) {
        addCommand(command);
    }

    public void a(be listener) {
        this.listener = listener;
    }

    public void z() {
        z.display.setCurrent(this);
    }

    public Style a_9() {
        return new Style();
    }

    public void commandAction(Command command, Displayable screen) {
        fire(command);
    }

    public void commandAction(Command command, Item item) {
        fire(command);
    }

    private void fire(final Command command) {
        new Thread() {
            public void run() {
                listener.actionPerformed(new aj((av) command));
                for (int i = 0; i < parts.size(); i++) {
                    ((ai) parts.elementAt(i)).refresh();
                }
            }
        }.start();
    }

    // The screen's style: lcdui draws forms in the phone's own colours, so these set nothing.
    public static class Style {

        public void a(int backgroundColour) {
        }

        public void e(int foregroundColour) {
        }
    }
}

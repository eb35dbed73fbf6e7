import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

// Stand-in for the bundled UI toolkit's text field: an lcdui TextField, or a StringItem
// when it is not editable (MicroEmulator's TextField takes keys whatever its constraints).
public class au extends ai {

    private static final int MAX_SIZE = 256;

    private TextField field;
    private StringItem readOnly;

    public au(String text) {
        this(text, 1, 1, TextField.ANY);
    }

    public au(int rows, int cols, int constraint) {
        this("", rows, cols, constraint);
    }

    public au(String text, int rows, int cols, int constraint) {
        field = new TextField(null, text, MAX_SIZE, constraint);
        item = field;
    }

    public void a(boolean editable) {
        if (!editable) {
            readOnly = new StringItem(null, field.getString());
            item = readOnly;
        }
    }

    // lcdui text fields always take the focus and the phone's input: nothing to switch on.
    public void c(boolean on) {
    }

    public void a_13(String text) {
        field.setString(text);
        if (readOnly != null) {
            readOnly.setText(text);
        }
    }

    public String d_6() {
        return field.getString();
    }
}

import javax.microedition.lcdui.StringItem;

// Stand-in for the bundled UI toolkit's label: an lcdui StringItem.
public class bq extends ai {

    public bq(String text) {
        item = new StringItem(null, text);
    }
}

import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

// Stand-in for the bundled UI toolkit's button: an lcdui ImageItem in button mode,
// its command handed to the screen that holds it.
public class g extends ai {

    private ImageItem button = new ImageItem(null, null, Item.LAYOUT_DEFAULT, null, Item.BUTTON);

    public g(av command) {
        item = button;
        button.setDefaultCommand(command);
    }

    public void a(bx image) {
        button.setImage(image == null ? null : image.image);
    }

    public void a_12(String text) {
        button.setLabel(text);
    }

    // 4 is the toolkit's centre alignment.
    public void d(int align) {
        button.setLayout(align == 4 ? Item.LAYOUT_CENTER : Item.LAYOUT_DEFAULT);
    }
}

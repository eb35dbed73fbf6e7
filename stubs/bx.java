import javax.microedition.lcdui.Image;

// Stand-in for the bundled UI toolkit's image: holds an lcdui Image.
public class bx {

    Image image;

    public static bx b(Image image) {
        bx result = new bx();
        result.image = image;
        return result;
    }
}

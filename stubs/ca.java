// Stand-in for the bundled UI toolkit's box layout; 2 is top to bottom, the lcdui Form's own order.
public class ca {

    public ca(int axis) {
    }
}

import java.util.Vector;

// Stand-in for the bundled UI toolkit's list model over a Vector.
public class ar {

    Vector rows;

    public ar(Vector rows) {
        this.rows = rows;
    }
}

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

// Stand-in for the bundled UI toolkit's resource file: a list of themes, each a name,
// a count and that many key/value pairs, all in DataInput's own format.
public class bp {

    private Vector names = new Vector();
    private Hashtable themes = new Hashtable();

    public static bp a(String path) throws IOException {
        InputStream in = bp.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("No resource " + path);
        }
        bp res = new bp();
        DataInputStream data = new DataInputStream(in);
        try {
            while (true) {
                String name = data.readUTF();
                Hashtable theme = new Hashtable();
                for (int n = data.readInt(); n > 0; n--) {
                    theme.put(data.readUTF(), data.readUTF());
                }
                res.names.addElement(name);
                res.themes.put(name, theme);
            }
        } catch (EOFException end) {
        } finally {
            data.close();
        }
        return res;
    }

    public String[] a_2() {
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    public Hashtable a_4(String name) {
        return (Hashtable) themes.get(name);
    }
}

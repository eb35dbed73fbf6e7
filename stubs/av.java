import javax.microedition.lcdui.Command;

// Stand-in for the bundled UI toolkit's command: an lcdui Command.
public class av extends Command {

    public av(String label) {
        super(label, Command.SCREEN, 1);
    }
}

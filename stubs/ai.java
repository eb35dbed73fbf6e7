import javax.microedition.lcdui.Item;

// Stand-in for the bundled UI toolkit's component: wraps the lcdui Item a screen shows.
public abstract class ai {

    Item item;

    // Called by the screen after each action, so that the Item shows its model as it stands.
    void refresh() {
    }
}

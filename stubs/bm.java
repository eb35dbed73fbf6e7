import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;

// Stand-in for the bundled UI toolkit's list: an lcdui ChoiceGroup showing the model's rows.
public class bm extends ai {

    private ar model;
    private ChoiceGroup choice = new ChoiceGroup(null, Choice.EXCLUSIVE);

    public bm(ar model) {
        this.model = model;
        item = choice;
        refresh();
    }

    public int b() {
        return choice.getSelectedIndex();
    }

    void refresh() {
        for (int i = 0; i < model.rows.size(); i++) {
            String row = (String) model.rows.elementAt(i);
            if (i >= choice.size()) {
                choice.append(row, null);
            } else if (!row.equals(choice.getString(i))) {
                choice.set(i, row, null);
            }
        }
        while (choice.size() > model.rows.size()) {
            choice.delete(choice.size() - 1);
        }
    }
}

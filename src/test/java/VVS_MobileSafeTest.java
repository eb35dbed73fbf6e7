/*
 * Tests the MobileSafe MIDlet's flows: account creation, login, the list a wrong password shows,
 * adding, viewing and deleting entries, changing credentials, saving on exit, the about screen,
 * the banner link and closing when there is no connection. The helpers chain in the order a user
 * acts. start launches the MIDlet, shown waits for a Form by title, fill and press act on it, and
 * each flow helper returns the screen it ends on for the next call. Screens are found by title and
 * commands by label, so renaming either in the app breaks these tests. Tests that need data across
 * starts use the record store "data" on disk, and storeVersion shows whether a step wrote to it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

// Runs the MIDlet in MicroEmulator's headless mode and drives it as a user does:
// reads the screen shown, types into its fields and picks commands by their labels.
public class VVS_MobileSafeTest {

    /**
     * Title that login, add and exit wait for; a wrong password also reaches a screen with this
     * title.
     */
    static final String MAIN = "VVS MobileSafe";

    /**
     * Puts the options that launch the VVS_MobileSafe class with the system class loader first,
     * then the caller's options such as --rms file, and returns the MIDlet that MIDletBridge holds
     * as current after Headless.main returns.
     */
    static MIDlet start(String... args) {
        List<String> all = new ArrayList<>(Arrays.asList("--usesystemclassloader", "VVS_MobileSafe"));
        all.addAll(Arrays.asList(args));
        Headless.main(all.toArray(new String[0]));
        return MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Polls every 20 ms up to 500 times, about 10 seconds, then asserts the condition once more,
     * so a timeout fails the test instead of passing unnoticed.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Checks for null first because nothing may be shown yet; the cast throws ClassCastException
     * if a screen with this title is not a Form.
     */
    static Form shown(MIDlet midlet, String title) throws InterruptedException {
        Display display = Display.getDisplay(midlet);
        until(() -> display.getCurrent() != null && title.equals(display.getCurrent().getTitle()));
        return (Form) display.getCurrent();
    }

    /**
     * The Ошибка, Результат, Код: and О программе screens are read this way, so each must have a
     * StringItem as its first item.
     */
    static String message(MIDlet midlet, String title) throws InterruptedException {
        return ((StringItem) shown(midlet, title).get(0)).getText();
    }

    /**
     * Gives the texts in order to TextFields only, skipping other items; t counts the texts used,
     * so fewer texts than fields throws ArrayIndexOutOfBoundsException, while extra texts are
     * ignored.
     */
    static void fill(Form form, String... texts) {
        for (int i = 0, t = 0; i < form.size(); i++) {
            if (form.get(i) instanceof TextField) {
                ((TextField) form.get(i)).setString(texts[t++]);
            }
        }
    }

    /**
     * MIDP gives no public getter for a screen's commands or listener, so the method is looked up
     * as declared on Displayable itself and made accessible by reflection.
     */
    static Object call(Displayable screen, String method) throws Exception {
        Method m = Displayable.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(screen);
    }

    /**
     * Keeps the order the screen holds its commands in, which loginShowsMainScreen compares
     * against a fixed list.
     */
    static List<String> labels(Displayable screen) throws Exception {
        List<String> labels = new ArrayList<>();
        for (Object command : (Vector<?>) call(screen, "getCommands")) {
            labels.add(((Command) command).getLabel());
        }
        return labels;
    }

    // As the phone does on a key press: the command with that label, to the screen's listener.
    static void press(Displayable screen, String label) throws Exception {
        // indexOf gives -1 for a label the screen lacks, and get(-1) then throws; with duplicate
        // labels the first one is pressed. commandAction is called on the test thread, so callers
        // wait with shown or until for what follows.
        Command command = (Command) ((Vector<?>) call(screen, "getCommands")).get(labels(screen).indexOf(label));
        ((CommandListener) call(screen, "getCommandListener")).commandAction(command, screen);
    }

    /**
     * Assumes the entry list is item 1 of the main Form.
     */
    static List<String> rows(Form main) {
        ChoiceGroup list = (ChoiceGroup) main.get(1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            rows.add(list.getString(i));
        }
        return rows;
    }

    /**
     * Creates ivan/pw1 and waits for Войти after the Результат message, returning the same MIDlet
     * so calls chain, as in login(create(midlet), ...).
     */
    static MIDlet create(MIDlet midlet) throws Exception {
        Form create = shown(midlet, "Создать");
        fill(create, "ivan", "pw1", "pw1");
        press(create, "Создать");
        assertEquals("Успешно", message(midlet, "Результат"));
        shown(midlet, "Войти");
        return midlet;
    }

    static Form login(MIDlet midlet, String login, String password) throws Exception {
        Form screen = shown(midlet, "Войти");
        fill(screen, login, password);
        press(screen, "Войти");
        return shown(midlet, MAIN);
    }

    /**
     * Returns the main Form shown after Ок, which the caller passes to the next call.
     */
    static Form add(MIDlet midlet, Form main, String name, String code) throws Exception {
        press(main, "Добавить");
        Form add = shown(midlet, "Добавить");
        fill(add, name, code);
        press(add, "Ок");
        return shown(midlet, MAIN);
    }

    static Form addTwo(MIDlet midlet, Form main) throws Exception {
        // bank is added before mail, so they are rows 0 and 1.
        return add(midlet, add(midlet, main, "bank", "1234"), "mail", "9876");
    }

    // On the new main screen, the command refuses the empty list; then two entries are added.
    static Form refusedThenTwo(MIDlet midlet, String command, String error) throws Exception {
        // A fresh account has no entries, so the command meets an empty list.
        press(login(create(midlet), "ivan", "pw1"), command);
        assertEquals(error, message(midlet, "Ошибка"));
        // Waits for the main screen to come back after the error before adding.
        return addTwo(midlet, shown(midlet, MAIN));
    }

    static void exit(MIDlet midlet, Form screen) throws Exception {
        press(screen, "Выход");
        // Done when MIDletBridge has no context for the MIDlet; the save checks read the store
        // only after this wait.
        until(() -> MIDletBridge.getMIDletContext(midlet) == null);
    }

    /**
     * A record store's version changes on each modification, so an equal version before and after
     * a step shows the step wrote nothing; opening with false throws if "data" is missing.
     */
    static int storeVersion() throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore("data", false);
        int version = store.getVersion();
        store.closeRecordStore();
        return version;
    }

    // A start on the record store "data" on disk, deleted beforehand.
    static MIDlet startOnNewDisk() throws Exception {
        start("--rms", "file");
        try {
            // On a clean disk there is no store to delete, and the RecordStoreException is
            // ignored.
            RecordStore.deleteRecordStore("data");
        } catch (RecordStoreException none) {
        }
        // This second start begins with no "data" store on disk.
        return start("--rms", "file");
    }

    // bank/1234 and mail/9876 in the store on disk, saved by Выход.
    static void saved() throws Exception {
        MIDlet midlet = startOnNewDisk();
        // Exiting writes the two entries to the file store for the next start to read.
        exit(midlet, addTwo(midlet, login(create(midlet), "ivan", "pw1")));
    }

    @Test
    public void createNeedsLoginAndMatchingPasswords() throws Exception {
        MIDlet midlet = start();
        Form create = shown(midlet, "Создать");
        fill(create, "ivan", "pw1", "pw2");
        press(create, "Создать");
        // A mismatched pair and, next, an empty login give the same message.
        assertEquals("Пароли не совпадают или пустые", message(midlet, "Ошибка"));
        // shown waits for Создать to come back; the Form is the same one, so pressing on create
        // still acts on it.
        fill(shown(midlet, "Создать"), "", "pw1", "pw1");
        press(create, "Создать");
        assertEquals("Пароли не совпадают или пустые", message(midlet, "Ошибка"));
        create(midlet);
    }

    @Test
    public void loginShowsMainScreen() throws Exception {
        Form main = login(create(start()), "ivan", "pw1");
        assertEquals(Arrays.asList("Перейти", "Просмотр", "Изменить пароль", "Выход", "Удалить", "Добавить", "О программе"), labels(main));
        // Three items on the main Form, the entry list being item 1.
        assertEquals(3, main.size());
    }

    @Test
    public void wrongLoginShowsDecoyWithRandomCodes() throws Exception {
        // The saved names come back after a wrong password, but each Просмотр gives a new 8-digit
        // code, and the unchanged store version shows this login wrote nothing.
        saved();
        MIDlet midlet = start("--rms", "file");
        int version = storeVersion();
        Form decoy = login(midlet, "ivan", "wrong");
        assertEquals(Arrays.asList("bank", "mail"), rows(decoy));
        press(decoy, "Просмотр");
        String first = message(midlet, "Код:");
        press(shown(midlet, "Код:"), "Ок");
        press(shown(midlet, MAIN), "Просмотр");
        String second = message(midlet, "Код:");
        assertTrue(first.matches("\\d{8}") && second.matches("\\d{8}"));
        assertNotEquals(first, second);
        press(shown(midlet, "Код:"), "Ок");
        exit(midlet, shown(midlet, MAIN));
        assertEquals(version, storeVersion());
    }

    @Test
    public void addNeedsNameAndCodeAndRoom() throws Exception {
        MIDlet midlet = start();
        assertEquals(Arrays.asList("bank", "mail"), rows(addTwo(midlet, login(create(midlet), "ivan", "pw1"))));
        press(shown(midlet, MAIN), "Добавить");
        Form add = shown(midlet, "Добавить");
        // An empty code is refused with Нет значения; Назад then returns without adding, as the
        // unchanged rows show.
        fill(add, "card", "");
        press(add, "Ок");
        assertEquals("Нет значения", message(midlet, "Ошибка"));
        press(shown(midlet, "Добавить"), "Назад");
        Form main = shown(midlet, MAIN);
        assertEquals(Arrays.asList("bank", "mail"), rows(main));
        // Adds n2 to n47, 46 more, making 48 entries with bank and mail; the next Добавить is
        // refused as full.
        for (int i = 2; i < 48; i++) {
            main = add(midlet, main, "n" + i, "c" + i);
        }
        press(main, "Добавить");
        assertEquals("Память заполнена", message(midlet, "Ошибка"));
    }

    @Test
    public void viewShowsSelectedCodeUntilOk() throws Exception {
        MIDlet midlet = start();
        Form main = refusedThenTwo(midlet, "Просмотр", "Невозможно просмотреть");
        ((ChoiceGroup) main.get(1)).setSelectedIndex(1, true);
        // Row 1 was selected just above, so mail's code 9876 is shown, not bank's.
        press(main, "Просмотр");
        assertEquals("9876", message(midlet, "Код:"));
        // After 4 seconds the code screen must still be up, since Ок is pressed on it.
        Thread.sleep(4000);
        press(shown(midlet, "Код:"), "Ок");
        shown(midlet, MAIN);
    }

    @Test
    public void deleteRemovesSelectedEntry() throws Exception {
        MIDlet midlet = start();
        Form main = refusedThenTwo(midlet, "Удалить", "Невозможно удалить");
        // No row was chosen, so the selected row is bank at index 0; until waits because the list
        // updates after press returns.
        press(main, "Удалить");
        until(() -> rows(main).equals(Arrays.asList("mail")));
        // mail's code now shows, so deleting removed bank's code with its name.
        press(main, "Просмотр");
        assertEquals("9876", message(midlet, "Код:"));
    }

    @Test
    public void changeLoginAndPassword() throws Exception {
        MIDlet midlet = startOnNewDisk();
        press(login(create(midlet), "ivan", "pw1"), "Изменить пароль");
        Form change = shown(midlet, "Изменить логин/пароль");
        // Fields in order: old login, new login, old password, new password and its repeat; a
        // wrong old password, then an empty new login, each give the same error.
        fill(change, "ivan", "petr", "bad", "pw2", "pw2");
        press(change, "Принять");
        assertEquals("Данные введены неправильно", message(midlet, "Ошибка"));
        fill(shown(midlet, "Изменить логин/пароль"), "ivan", "", "pw1", "pw2", "pw2");
        press(change, "Принять");
        assertEquals("Данные введены неправильно", message(midlet, "Ошибка"));
        shown(midlet, "Изменить логин/пароль");
        fill(change, "ivan", "petr", "pw1", "pw2", "pw2");
        press(change, "Принять");
        assertEquals("Данные обновлены", message(midlet, "Результат"));
        exit(midlet, shown(midlet, MAIN));
        // A new start on the file store must accept petr/pw2 and show the seven commands.
        assertEquals(7, labels(login(start("--rms", "file"), "petr", "pw2")).size());
    }

    @Test
    public void exitSavesEntriesAndLoginExitWritesNothing() throws Exception {
        saved();
        MIDlet midlet = start("--rms", "file");
        Form main = login(midlet, "ivan", "pw1");
        // The saved entries and their codes are read back after a restart.
        assertEquals(Arrays.asList("bank", "mail"), rows(main));
        press(main, "Просмотр");
        assertEquals("1234", message(midlet, "Код:"));
        MIDlet next = start("--rms", "file");
        int version = storeVersion();
        // Exiting from Войти without logging in must leave the store version as it was.
        exit(next, shown(next, "Войти"));
        assertEquals(version, storeVersion());
    }

    @Test
    public void aboutAndBannerLink() throws Exception {
        List<String> requests = new Vector<>();
        Message.addListener((level, title, text, throwable) -> requests.add(text));
        MIDlet midlet = start();
        press(login(create(midlet), "ivan", "pw1"), "О программе");
        assertTrue(message(midlet, "О программе").startsWith("Автор:"));
        press(shown(midlet, MAIN), "Перейти");
        until(() -> requests.toString().contains("http://"));
    }

    @Test
    public void noConnectionClosesTheApp() throws Exception {
        // Noted so the wait can tell the new MIDlet from one left current by an earlier test.
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        // offline is static, so finally resets it to keep it from reaching later tests in the same
        // JVM.
        p.offline = true;
        try {
            // start runs on a thread of its own, so the test can watch the error screen meanwhile.
            new Thread(() -> start()).start();
            until(() -> MIDletBridge.getCurrentMIDlet() instanceof VVS_MobileSafe && MIDletBridge.getCurrentMIDlet() != before);
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            assertEquals("Нет подключения к интернету", message(midlet, "Ошибка"));
            // With no command pressed, the app must end, its context going away.
            until(() -> MIDletBridge.getMIDletContext(midlet) == null);
        } finally {
            p.offline = false;
        }
    }
}

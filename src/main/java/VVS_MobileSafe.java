/*
 * A MIDlet that keeps a login, a password and up to 48 name/code pairs in the RecordStore "data",
 * and handles every command in actionPerformed. On start it calls Banner(); if that leaves
 * bannerInfo null it shows the no-connection dialog and ends, otherwise record 1 decides between
 * the login screen and the first-run screen. Record 1 holds the login, record 2 the password, and
 * names and codes sit interleaved from record 3, each stored as one writeUTF string, with an empty
 * string marking the end. A matching login loads the entries and opens real(); any other login
 * opens notreal(), whose view command shows random digits instead of stored codes. During a
 * session entries live only in the names and codes Vectors and are written back by the exit
 * command alone.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class VVS_MobileSafe extends MIDlet implements be {

    private p banner;
    private ak bannerInfo;
    /**
     * Exit writes the login, password and all entries back to the store before ending, unless
     * entries were never loaded.
     */
    private av exitCommand = new av("Выход"); //Exit //0
    /**
     * Quit ends the MIDlet without writing anything, which is the only way out offered by
     * notreal() and firstrun().
     */
    private av quitCommand = new av("Выход"); //Quit //1
    private av createCommand = new av("Создать"); //Create //2
    private av loginCommand = new av("Войти"); //Login //3
    private av deleteCommand = new av("Удалить"); //Delete //4
    private av addCommand = new av("Добавить"); //Add //5
    private av viewCommand = new av("Просмотр"); //View //6
    /**
     * Shares its label with viewCommand, so the notreal() screen shows the same caption as the
     * real view command while producing random digits.
     */
    private av generateCommand = new av("Просмотр"); //View //7
    private av backCommand = new av("Назад"); //Back //8
    private av okCommand = new av("Ок"); //Ok //9
    private av acceptCommand = new av("Принять"); //Accept //10
    private av changePasswordCommand = new av("Изменить пароль"); //Change password //11
    private av aboutCommand = new av("О программе"); //About Program //12
    private av goCommand = new av("Перейти"); //Go //13
    private au passwordField;
    private au confirmField;
    private au loginField;
    private au nameField;
    private au codeField;
    private ar itemModel;
    private bm itemList;
    /**
     * Parallel to codes: index i in both Vectors belongs to one entry. Stays null until
     * loadEntries runs, and the exit handler relies on that null to recognise the login screen.
     */
    private Vector names;
    private Vector codes;
    private au oldLoginField;
    private au newLoginField;
    private au oldPasswordField;
    private au newPasswordField;
    private au confirmNewPasswordField;
    /**
     * Used only by the generate command.
     */
    private Random random = new Random();
    /**
     * After Banner(), at most one of logo and logoText is set, depending on the type reported by
     * bannerInfo.a().
     */
    private bx logo;
    private String logoText;

    public VVS_MobileSafe() {
    }
    
/**
 * Builds the no-connection error dialog; it differs from DIALOG only in its fixed text and in
 * passing 5000L where DIALOG passes 3000L.
 */
public void nointernet() {
        au dialogText = new au(1, 5, 0);
        {
            dialogText.a(false);
        }
        dialogText.a_13("Нет подключения к интернету"); //No connection to Internet
        bv dialog = new bv("Ошибка"); //Error
        {
            bu Layout = new bu();
            dialog.a(Layout);
            dialog.a(bn.a(500));
        }
        dialog.a("Center", dialogText);
        dialog.m(0);
        dialog.a(5000L);
        dialog.z();
    }
/**
 * Stores bannerInfo from banner.a(); a null result leaves logo and logoText unset and makes
 * startApp end the MIDlet.
 */
public void Banner() {
    banner = new p(61462,2,this);
    bannerInfo = banner.a();
    if (bannerInfo != null) {
    if (bannerInfo.a().equals("image")) logo = bx.b((Image) bannerInfo.a_2());
    else logoText = (String) bannerInfo.a_2();
   }
}

/**
 * Shared error and result dialog used by most handlers, with the title from topic and the body
 * from message.
 */
public void DIALOG(String topic,String message){
    au dialogText = new au(message);
    {
        dialogText.a(false);
    }
    bv dialog = new bv(topic);
    {
        bu Layout = new bu();
        dialog.a(Layout);
        dialog.a(bn.a(500));
    }
    dialog.a("Center", dialogText);
    dialog.m(0);
    dialog.a(3000L);
    dialog.z();
}
    /**
     * Rebuilds both Vectors from the store: names from odd records 3, 5, 7... and codes from even
     * records 4, 6, 8... For example, with records 3="mail", 4="1234" and 5="" the result is names
     * ["mail"] and codes ["1234"].
     */
    public void loadEntries() {
        names = new Vector();
        codes = new Vector();
        int num = 3;
        // Each readRecord call opens and closes the store, and a missing record also yields "", so
        // the loop stops at the first empty or absent record.
        while (!"".equals(readRecord(num))) {
            names.addElement(readRecord(num));
            num += 2;
        }
        int num1 = 4;
        while (!"".equals(readRecord(num1))) {
            codes.addElement(readRecord(num1));
            num1 += 2;
        }
    }

    /**
     * Rebuilds the main screen from the current names Vector on every call, which is how add, back
     * and accept show updated entries.
     */
    public void real() {
        bs MainScreen = new bs("VVS MobileSafe");
        MainScreen.b(bn.b(1,false,1000));
        {
            itemModel = new ar(names);
            itemList = new bm(itemModel);
        }
        MainScreen.a(new ca(2));
        g Item1;
        Item1 = new g(this.goCommand);
        {
            Item1.a(logo);
            Item1.a_12(logoText);
            Item1.d(4);
        }
        g Item2;
        Item2 = new g(this.goCommand);
        {
            Item2.a(logo);
            Item2.a_12(logoText);
            Item2.d(4);
        }
        MainScreen.a_16(Item1);
        MainScreen.a_16(itemList);
        MainScreen.a_16(Item2);
        // goCommand is offered only when banner data was obtained.
        if (bannerInfo != null) {
            MainScreen.f(this.goCommand);
        }
        MainScreen.f(this.viewCommand);
        MainScreen.f(this.changePasswordCommand);
        MainScreen.f(this.exitCommand);
        MainScreen.f(this.deleteCommand);
        MainScreen.f(this.addCommand);
        MainScreen.f(this.aboutCommand);
        MainScreen.a(this);
        MainScreen.z();
    }

    /**
     * Same layout as real(), but it offers only generate, quit and about, so a session opened with
     * wrong credentials never writes the Vectors back.
     */
    public void notreal() {
        bs MainScreen = new bs("VVS MobileSafe");
        MainScreen.a_9().a(6710886);
        MainScreen.a_9().e(255);
        MainScreen.b(bn.b(1,false,1000));
        {
            itemModel = new ar(names);
            itemList = new bm(itemModel);
        }
        MainScreen.a(new ca(2));
        g Item1;
        Item1 = new g(this.goCommand);
        {
            Item1.a(logo);
            Item1.a_12(logoText);
            Item1.d(4);
        }
        g Item2;
        Item2 = new g(this.goCommand);
        {
            Item2.a(logo);
            Item2.a_12(logoText);
            Item2.d(4);
        }
        MainScreen.a_16(Item1);
        MainScreen.a_16(itemList);
        MainScreen.a_16(Item2);
        if (bannerInfo != null) {
            MainScreen.f(this.goCommand);
        }
        MainScreen.f(this.generateCommand);
        MainScreen.f(this.quitCommand);
        MainScreen.f(this.aboutCommand);
        MainScreen.a(this);
        MainScreen.z();
    }

    /**
     * Login form; loginField and passwordField are stored in fields because loginCommand reads
     * them later.
     */
    public void login() {

        bs loginScreen = new bs("Войти");
        loginScreen.b(bn.b(1, true, 1000));
        //Login:
        bq Label1 = new bq("Логин:");
        //Password:
        bq Label2 = new bq("Пароль:");
        //Login
        loginField = new au("");
        //Password
        passwordField = new au("", 1, 1, TextField.PASSWORD);
        loginField.c(true);
        passwordField.c(true);
        loginScreen.a(new ca(2));
        loginScreen.a_16(Label1);
        loginScreen.a_16(loginField);
        loginScreen.a_16(Label2);
        loginScreen.a_16(passwordField);
        loginScreen.f(loginCommand);
        loginScreen.f(exitCommand);
        loginScreen.a(this);

        loginScreen.z();
    }

    /**
     * First-run form; createCommand later checks that passwordField and confirmField match and
     * that neither login nor password is empty.
     */
    public void firstrun() {
        bs firstRunScreen = new bs("Создать");
        firstRunScreen.b(bn.b(1, false, 1000));
        //Login:
        bq Label1 = new bq("Логин:");
        //Password:
        bq Label2 = new bq("Пароль:");
        //Confirm password:
        bq Label3 = new bq("Подтверждение пароля:");
        //Login
        loginField = new au("");
        //Password
        passwordField = new au("", 1, 1, TextField.PASSWORD);
        //Confirm password
        confirmField = new au("", 1, 1, TextField.PASSWORD);
        loginField.c(true);
        passwordField.c(true);
        confirmField.c(true);
        firstRunScreen.a(new ca(2));
        firstRunScreen.a_16(Label1);
        firstRunScreen.a_16(loginField);
        firstRunScreen.a_16(Label2);
        firstRunScreen.a_16(passwordField);
        firstRunScreen.a_16(Label3);
        firstRunScreen.a_16(confirmField);
        firstRunScreen.f(createCommand);
        firstRunScreen.f(quitCommand);
        firstRunScreen.a(this);
        firstRunScreen.z();
    }

    //Working with RMS
    public static String readRecord(int recordId) {
        // Returns the UTF string stored in the record, or "" when the store cannot be opened, the
        // record does not exist or its bytes cannot be decoded, so callers never receive null.
        RecordStore recordStore = null;
        String back = "";
        try {
            recordStore = RecordStore.openRecordStore("data", true);
            // A missing id makes this throw InvalidRecordIDException, a RecordStoreException,
            // which is caught below and leaves back as "".
            recordStore.getRecordSize(recordId);
            byte[] record = recordStore.getRecord(recordId);
            ByteArrayInputStream bais = new ByteArrayInputStream(record);
            DataInputStream dis = new DataInputStream(bais);
            try {
                // A record with no data or malformed bytes fails here and also leaves back as "".
                back = dis.readUTF();
            } catch (Exception eio) {
            }
        } catch (RecordStoreException error) {
        } finally {
            try {
                // Closing in finally balances the open even when reading fails, since every call
                // opens the store again.
                if (recordStore != null) recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
        return back;
    }

    /**
     * Encodes with writeUTF, which puts a two-byte length before the modified UTF-8 bytes: ""
     * becomes 2 bytes and "ab" becomes 4. If encoding fails the exception is swallowed and
     * whatever bytes were written are returned.
     */
    public static byte[] stringToByteArray(String str) {

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bao);

        try {
            dos.writeUTF(str);
            dos.close();
        } catch (Exception e) {
        }

        byte[] back = bao.toByteArray();
        return back;

    }

    public void startApp() {
        z.a(this);
        // A failure to load the resource is ignored so start-up continues.
        try {bp res = bp.a("/3rs.res");
af.a().a(res.a_4(res.a_2()[0]));}catch(IOException e){}
        Banner();
        // Without banner data the MIDlet shows the error dialog and ends at once, before any
        // stored data is read.
        if (bannerInfo==null) {
            nointernet();
            destroyApp(false);
            notifyDestroyed();
        }else{
            // On a fresh install the store is created empty, so record 1 is missing, readRecord
            // returns "" and the first-run form is shown.
            if (!"".equals(readRecord(1))) {
                login();
            } else {
                firstrun();
            }
        }
    }

    public void pauseApp() {
    }

    /**
     * Any exception from banner.b() is ignored so that the notifyDestroyed calls after destroyApp
     * still run.
     */
    public void destroyApp(boolean unconditional) {
        try {
        banner.b();
        } catch(Exception e){}
    }

    /**
     * Matches the command from evt.a_2() by identity against each field in turn; every branch is
     * independent, so the order of the if blocks matters only in that the exit branch returns
     * early.
     */
    public void actionPerformed(aj evt) {
        av com = evt.a_2();
        if (com == quitCommand) {
            destroyApp(false);
            notifyDestroyed();
        }
        if (com == goCommand) {
            banner.a_2();
        }
        if (com == exitCommand) {
            //entries not loaded yet (login screen): leave stored data untouched
            if (names == null) {
                destroyApp(false);
                notifyDestroyed();
                return;
            }
            // Rebuilds the full record image: login and password re-read from records 1 and 2, so
            // a change made by accept is kept, then each name followed by its code, matching the
            // odd/even layout loadEntries reads.
            Vector All = new Vector();
            All.addElement(readRecord(1));
            All.addElement(readRecord(2));
            for (int i = 0; i < names.size(); i++) {
                All.addElement(names.elementAt(i));
                All.addElement(codes.elementAt(i));
            }
            // Padding to 100 blanks every slot after the last entry, so records left over from
            // deleted entries become "" and the next loadEntries stops at the right place. With
            // two entries, record 7 gets "".
            for (int i1 = All.size(); i1 < 100; i1++) {
                All.addElement("");
            }
            //first important save login, password and all others
            for (int q = 1; q < 100; q++) {
                // setRecord needs the record to exist already, which the 99 empty records added at
                // creation provide; a failure on one id is ignored and the loop goes on with the
                // next.
                try {
                    RecordStore recordStore = RecordStore.openRecordStore("data", true);
                    int recordId = q;
                    recordStore.setRecord(recordId, stringToByteArray((String) All.elementAt(q - 1)), 0, stringToByteArray((String) All.elementAt(q - 1)).length);
                    recordStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
            destroyApp(false);
            notifyDestroyed();
        }
        //Create
        if (com == createCommand) {
            // All three conditions are needed: both password fields must match, and neither the
            // login nor the password may be empty.
            if ((confirmField.d_6().equals(passwordField.d_6())) && (!"".equals(passwordField.d_6())) && (!"".equals(loginField.d_6()))) {
                String noname = "";
                // Adds 99 empty records; in a new store their ids are 1 to 99, which the later
                // setRecord calls on ids 1, 2 and up to 99 depend on.
                for (int q = 1; q < 100; q++) {
                    //create empty records
                    try {
                        RecordStore recordStore = RecordStore.openRecordStore("data", true);
                        recordStore.addRecord(stringToByteArray(noname), 0, stringToByteArray(noname).length);
                        recordStore.closeRecordStore();
                    } catch (RecordStoreException eq) {
                    }
                }
                //save login
                try {
                    RecordStore recordStore = RecordStore.openRecordStore("data", true);
                    int recordId = 1;
                    recordStore.setRecord(recordId, stringToByteArray(loginField.d_6()), 0, stringToByteArray(loginField.d_6()).length);
                    recordStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
                //save password
                try {
                    RecordStore recordStore = RecordStore.openRecordStore("data", true);
                    int recordId = 2;
                    recordStore.setRecord(recordId, stringToByteArray(passwordField.d_6()), 0, stringToByteArray(passwordField.d_6()).length);
                    recordStore.closeRecordStore();
                } catch (RecordStoreException e) {
                }
                DIALOG("Результат","Успешно");
                // After creation the user must log in with the new credentials before any entries
                // are shown.
                login();
            } else {
                DIALOG("Ошибка","Пароли не совпадают или пустые");
            }
        }
        //Login
        if (com == loginCommand) {
            // Compares the stored login (record 1) and password (record 2) with the typed values;
            // both must match for real() to open.
            if ((readRecord(1) == null ? loginField.d_6() == null : readRecord(1).equals(loginField.d_6())) && (readRecord(2) == null ? passwordField.d_6() == null : readRecord(2).equals(passwordField.d_6()))) {
                loadEntries();
                real();
            } else {
                // Entries are loaded on this branch too, so notreal() lists the same names while
                // its view command shows only random digits.
                loadEntries();
                notreal();
            }
        }
        //Add
        if (com == addCommand) {
            // With at most 48 entries, the exit save uses records 1 to 98: two for the credentials
            // and 96 for the pairs, which fits within the 99 records it writes.
            if (names.size() < 48) {
                bs addScreen = new bs("Добавить");
                addScreen.b(bn.b(1, true, 1000));
                // Name:
                bq Label1 = new bq("Имя:");
                // Name
                nameField = new au("");
                // Code:
                bq Label2 = new bq("Код:");
                // Code
                codeField = new au("");
                nameField.c(true);
                codeField.c(true);
                addScreen.a(new ca(2));
                addScreen.a_16(Label1);
                addScreen.a_16(nameField);
                addScreen.a_16(Label2);
                addScreen.a_16(codeField);
                addScreen.f(backCommand);
                addScreen.f(okCommand);
                addScreen.a(this);
                addScreen.z();
            } else {
                DIALOG("Ошибка","Память заполнена");
            }
        }
        //Ok
        if (com == okCommand) {

            // Empty values are refused because an empty name or code would end loadEntries early
            // and hide the entries after it. Accepted values stay in memory until exit.
            if ((!"".equals(nameField.d_6())) && (!"".equals(codeField.d_6()))) {
                names.addElement(nameField.d_6());
                codes.addElement(codeField.d_6());
                real();
            } else {
                this.DIALOG("Ошибка","Нет значения");
            }
        }
        //Change password
        if (com == changePasswordCommand) {
            // The five fields are kept in instance fields because acceptCommand reads them after
            // this handler returns.
            bs changeScreen = new bs("Изменить логин/пароль");
            changeScreen.b(bn.b(1, false, 1000));
            bq oldLoginLabel = new bq("Старый логин");
            bq newLoginLabel = new bq("Новый логин");
            bq oldPasswordLabel = new bq("Старый пароль");
            bq newPasswordLabel = new bq("Новый пароль");
            bq confirmNewPasswordLabel = new bq("Подтвердите новый пароль");
            oldLoginField = new au("");
            newLoginField = new au("");
            oldPasswordField = new au("", 1, 1, TextField.PASSWORD);
            newPasswordField = new au("", 1, 1, TextField.PASSWORD);
            confirmNewPasswordField = new au("", 1, 1, TextField.PASSWORD);
            oldLoginField.c(true);
            newLoginField.c(true);
            newPasswordField.c(true);
            oldPasswordField.c(true);
            confirmNewPasswordField.c(true);
            changeScreen.a(new ca(2));
            changeScreen.a_16(oldLoginLabel);
            changeScreen.a_16(oldLoginField);
            changeScreen.a_16(newLoginLabel);
            changeScreen.a_16(newLoginField);
            changeScreen.a_16(oldPasswordLabel);
            changeScreen.a_16(oldPasswordField);
            changeScreen.a_16(newPasswordLabel);
            changeScreen.a_16(newPasswordField);
            changeScreen.a_16(confirmNewPasswordLabel);
            changeScreen.a_16(confirmNewPasswordField);
            changeScreen.f(backCommand);
            changeScreen.f(acceptCommand);
            changeScreen.a(this);
            changeScreen.z();
        }
        //Accept
        if (com == acceptCommand) {
            // The old login and password must both match records 1 and 2 before any change is
            // made.
            if (((readRecord(1) == null ? oldLoginField.d_6() == null : readRecord(1).equals(oldLoginField.d_6())) && (readRecord(2) == null ? oldPasswordField.d_6() == null : readRecord(2).equals(oldPasswordField.d_6())))) {
                //Check again
                if ((newPasswordField.d_6() == null ? confirmNewPasswordField.d_6() == null : newPasswordField.d_6().equals(confirmNewPasswordField.d_6())) && (!"".equals(newLoginField.d_6()))) {
                    //save new
                    try {
                        // Unlike entries, the new credentials are written at once; the exit
                        // handler later reads records 1 and 2 back, so they also survive that
                        // save.
                        RecordStore recordStore = RecordStore.openRecordStore("data", true);
                        int recordId = 1;
                        recordStore.setRecord(recordId, stringToByteArray(newLoginField.d_6()), 0, stringToByteArray(newLoginField.d_6()).length);
                        recordStore.closeRecordStore();
                    } catch (RecordStoreException e) {
                    }
                    //save new
                    try {
                        RecordStore recordStore = RecordStore.openRecordStore("data", true);
                        int recordId = 2;
                        recordStore.setRecord(recordId, stringToByteArray(newPasswordField.d_6()), 0, stringToByteArray(newPasswordField.d_6()).length);
                        recordStore.closeRecordStore();
                    } catch (RecordStoreException e) {
                    }
                    DIALOG("Результат","Данные обновлены");
                    real();
                } else {
                    DIALOG("Ошибка","Данные введены неправильно");
                }
            } else {
                DIALOG("Ошибка","Данные введены неправильно");
            }
        }        
        if (com == deleteCommand) {
            if (names.size() > 0) {
                // Both Vectors lose the element at the same index from itemList.b(), keeping each
                // name beside its code. The change reaches the store only through the exit save.
                names.removeElementAt(itemList.b());
                codes.removeElementAt(itemList.b());
            } else {
                DIALOG("Ошибка","Невозможно удалить");
            }
        }
        if (com == backCommand) {
            real();
        }
        //View
        if (com == viewCommand) {
            // Shows the code at the same index as the name, relying on names and codes staying
            // parallel.
            if (names.size() > 0) {
                av ok = new av("Ок");
                au dialogText = new au(1, 5, 0);
                {
                    dialogText.a(false);
                }
                dialogText.a_13((String) codes.elementAt(itemList.b()));
                bv dialog = new bv("Код:");
                {
                    bu Layout = new bu();
                    dialog.a(Layout);
                    dialog.a(bn.a(500));
                }
                dialog.a("Center", dialogText);
                dialog.m(0);
                dialog.f(ok);
                dialog.a(10, 10, 10, 10, true);
            } else {
                DIALOG("Ошибка","Невозможно просмотреть");
            }
        }
        //Generate
        if (com == generateCommand) {
            // Checks names, not codes, so the decoy view fails in the same way as the real one
            // when there are no entries.
            if (names.size() > 0) {
                String generate = "";
                // Builds eight decimal digits, each from Math.abs(random.nextInt()) % 10; for
                // example, nextInt returning 1234567 gives the digit 7.
                for (int n = 0; n < 8; n++) {
                    generate = generate + Integer.toString(Math.abs(random.nextInt()) % 10);
                }
                av ok = new av("Ок");
                au dialogText;
                dialogText = new au(1, 5, 0);
                {
                    dialogText.a(false);
                }
                dialogText.a_13(generate);
                bv dialog;
                dialog = new bv("Код:");
                {
                    bu Layout;
                    Layout = new bu();
                    dialog.a(Layout);
                    dialog.a(bn.a(500));
                }
                dialog.a("Center", dialogText);
                dialog.m(0);
                dialog.f(ok);
                dialog.a(10, 10, 10, 10, true);
            } else {
                DIALOG("Ошибка","Невозможно просмотреть");
            }
        }
        //About
        if (com == aboutCommand) {
            DIALOG("О программе","Автор:\nИван Петров.\nsafe.example\nsupport@safe.example\n\nПеревод: Translator");
        }
    }
}

// Stand-in for the bundled UI toolkit's action event: the command that was fired.
public class aj {

    private av command;

    public aj(av command) {
        this.command = command;
    }

    public av a_2() {
        return command;
    }
}

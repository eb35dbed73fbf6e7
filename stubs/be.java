// Stand-in for the bundled UI toolkit's action listener (obfuscated name kept).
public interface be {

    void actionPerformed(aj evt);
}

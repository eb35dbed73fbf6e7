// Stand-in for the bundled UI toolkit's border layout.
public class bu {
}

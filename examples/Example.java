// Calls the public static method of Main named by the first argument with the second, as Sigem
// does, and prints what it returns. Run it from stubs/, where sifen.config and .env are.
import org.drateto.Main;

public class Example {
    public static void main(String[] args) throws Exception {
        // The null receiver works only because the method is static; fewer than two arguments
        // throws ArrayIndexOutOfBoundsException before any call.
        System.out.println(Main.class.getMethod(args[0], String.class).invoke(null, args[1]));
    }
}

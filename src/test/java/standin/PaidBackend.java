package standin;

/** Test-side stand-in backend whose billing approves every charge; only tests start it, to reach the paid path. */
public class PaidBackend extends Backend {

    public static void main(String[] args) throws Exception {
        new PaidBackend().start(args);
    }

    @Override
    protected boolean charge(String amount, String nonce, String customerId) {
        return true;
    }
}

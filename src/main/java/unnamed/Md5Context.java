/*
 * Holds a four-int state, a long count and a 64-byte buffer; the no-argument constructor sets
 * fixed starting state values and a zero count.
 */
package unnamed;

final class Md5Context {
    int[] state;
    long count;
    byte[] buffer = new byte[64];

    public Md5Context() {
        this.count = 0L;
        this.state = new int[4];
        this.state[0] = 1732584193;
        this.state[1] = -271733879;
        this.state[2] = -1732584194;
        this.state[3] = 271733878;
    }

    /**
     * Copies element by element, so the new context shares no array with copy.
     */
    public Md5Context(Md5Context copy) {
        this();
        for (int i = 0; i < this.buffer.length; ++i) {
            this.buffer[i] = copy.buffer[i];
        }
        for (int i = 0; i < this.state.length; ++i) {
            this.state[i] = copy.state[i];
        }
        this.count = copy.count;
    }
}

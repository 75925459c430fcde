/*
 * Checks that a box returns its messages newest first, and that receiveMessages empties it and
 * then gives null. receiveMessage takes only the newest one, and boxes with different ids keep
 * their messages apart.
 */
package zalvolor.ra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class InboundDebugMessageBoxTest {

    @Test
    public void boxesGiveNewestFirstAndStayApart() {
        InboundBoxManager one = Fixtures.manager("box-test-one");
        InboundBoxManager two = Fixtures.manager("box-test-two");
        one.sendMessage("a");
        one.sendMessage("b");
        one.sendMessage("c");
        two.sendMessage("x");
        two.sendMessage("y");

        assertArrayEquals(new String[] {"c", "b", "a"}, one.receiveMessages());
        assertNull(one.receiveMessages());
        // Of x then y, receiveMessage takes y and leaves x for the next call.
        assertEquals("y", two.receiveMessage());
        assertArrayEquals(new String[] {"x"}, two.receiveMessages());
        assertNull(two.receiveMessage());
    }
}

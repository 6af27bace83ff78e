/*
 * Checks Sequence's skip and take on a five-item list, chained in various orders, with counts
 * beyond the list's length, and after the source list has changed.
 */
package jetbrains.jetpass.sequence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SequenceTest {
    private final List<Integer> items = Arrays.asList(1, 2, 3, 4, 5);
    private final Sequence<Integer> sequence = items::iterator;

    @Test
    void skipDropsTheFirstItemsAndTakeKeepsThem() {
        assertEquals(Arrays.asList(3, 4, 5), list(sequence.skip(2)));
        assertEquals(Arrays.asList(1, 2), list(sequence.take(2)));
        assertEquals(Arrays.asList(3, 4), list(sequence.skip(2).take(2)));
        // Trace: skip 2 gives 3, 4, 5; take 2 gives 3, 4; skip 1 gives 4; take 5 still gives 4.
        assertEquals(Arrays.asList(4), list(sequence.skip(2).take(2).skip(1).take(5)));
        assertEquals(items, list(sequence.take(9)));
        // Skipping past the end gives an empty sequence without an error.
        assertEquals(Arrays.asList(), list(sequence.skip(9)));
        assertEquals(Arrays.asList(), list(sequence.take(0)));
    }

    @Test
    void pagesAreReadAgainFromTheSource() {
        final List<Integer> source = new ArrayList<Integer>(items);
        final Sequence<Integer> page = ((Sequence<Integer>) source::iterator).skip(1).take(2);
        assertEquals(Arrays.asList(2, 3), list(page));
        // Dropping the first item leaves 2, 3, 4, 5; the same page reads the source again, skips 2
        // and gives 3, 4.
        source.remove(0);
        assertEquals(Arrays.asList(3, 4), list(page));
    }

    private static List<Integer> list(final Iterable<Integer> iterable) {
        final List<Integer> list = new ArrayList<Integer>();
        for (Integer item : iterable) {
            list.add(item);
        }
        return list;
    }
}

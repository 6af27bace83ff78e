package jetbrains.jetpass.sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Items that can be paged through. An implementation writes iterator() alone; skip and take
 * are views over the same source, read again each time they are iterated.
 */
public interface Sequence<T> extends Iterable<T> {

  /**
   * All items but the first n.
   */
  default Sequence<T> skip(final int n) {
    // Each iteration calls iterator() again and drops n items, so the view follows the source as
    // it is at that moment.
    return () -> {
      final Iterator<T> iterator = iterator();
      // Stops at the end, so an n past the length gives an empty sequence, not an exception.
      for (int i = 0; i < n && iterator.hasNext(); i++) {
        iterator.next();
      }
      return iterator;
    };
  }

  /**
   * At most the first n items.
   */
  default Sequence<T> take(final int n) {
    return () -> new Iterator<T>() {
      // One fresh source per iterator, so two iterations of a page never share a position.
      private final Iterator<T> source = Sequence.this.iterator();
      private int left = n;

      @Override
      public boolean hasNext() {
        // At left 0 the source is not asked, so take(0) reads nothing.
        return left > 0 && source.hasNext();
      }

      @Override
      public T next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        left--;
        return source.next();
      }
    };
  }
}

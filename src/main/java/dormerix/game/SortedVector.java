/*
 * A Vector that sorts itself in place with quicksort, using the isBefore and isBeforeOrEqual tests
 * of the Ordering it is given. Order is kept only when sort is called, not on each add.
 */
package dormerix.game;

import java.util.Vector;

public final class SortedVector extends Vector {

    private Ordering comparator;

    public SortedVector(Ordering comparator) {
        this.comparator = comparator;
    }

    public final void sort() {
        this.quickSort(0, this.size() - 1);
    }

    private void quickSort(int low, int high) {
        // The last element is the pivot. The left part is sorted by recursion and the right part
        // by looping on with low moved up, which keeps the recursion shallower.
        while(high > low) {
            Object pivot = this.elementAt(high);
            int left = low - 1;
            int right = high;

            while(true) {
                if(!this.comparator.isBefore(this.elementAt(++left), pivot)) {
                    // Left stops at an element not before the pivot. Right moves down past
                    // elements not before-or-equal to it, and the right > 0 check stops it at
                    // index 0.
                    while(right > 0 && !this.comparator.isBeforeOrEqual(this.elementAt(--right), pivot)) {
                    }

                    if(left >= right) {
                        this.swap(left, high);
                        this.quickSort(low, left - 1);
                        low = left + 1;
                        break;
                    }

                    this.swap(left, right);
                }
            }
        }

    }

    private void swap(int first, int second) {
        Object temp = this.elementAt(first);
        this.setElementAt(this.elementAt(second), first);
        this.setElementAt(temp, second);
    }
}

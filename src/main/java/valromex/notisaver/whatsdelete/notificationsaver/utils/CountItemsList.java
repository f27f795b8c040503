/*
 * Keeps a list of added elements plus a tally per element; only add(E) changes the tally, so
 * removals leave counts unchanged, and getCount returns 0 for any key never added.
 */
package valromex.notisaver.whatsdelete.notificationsaver.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CountItemsList<E> extends ArrayList<E> {
    @Override
    public boolean add(E e) {
        if(count.containsKey(e)) {
            count.put(e, count.get(e) + 1);
        } else {
            count.put(e, 1);
        }
        return super.add(e);
    }

    private Map<E, Integer> count = new HashMap<>();

    public int getCount(String object) {
        if(count.containsKey(object)) {
            return count.get(object);
        } else return 0;
    }
}

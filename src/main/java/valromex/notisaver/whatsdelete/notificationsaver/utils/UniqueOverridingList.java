/*
 * A list that keeps no two equal elements: add replaces the first equal element in place, keeping
 * its position, or appends when none matches, and records which happened for getLastResult. addAll
 * sends each item through that same add.
 */
package valromex.notisaver.whatsdelete.notificationsaver.utils;

import java.util.ArrayList;
import java.util.Collection;

public class UniqueOverridingList extends ArrayList {

    public enum LAST_RESULT {
        ADD, OVERRIDE, NOTHING;
    }

    private LAST_RESULT lastResult;

    @Override
    public boolean addAll(Collection collection) {
        boolean res = true;
        for(Object object : collection) {
            boolean result = add(object);
            if(!result) {
                res = false;
            }
        }
        return res;
    }

    @Override
    public boolean add(Object o) {
        // Linear scan, so each add costs O(n); e.g. [a, b] plus b2 equal to b gives [a, b2] with
        // OVERRIDE.
        for(int i = 0; i < size(); i++) {
            if(o.equals(get(i))) {
                set(i, o);
                lastResult = LAST_RESULT.OVERRIDE;
                return true;
            }
        }

        boolean result = super.add(o);
        if(result) lastResult = LAST_RESULT.ADD;
        else lastResult = LAST_RESULT.NOTHING;
        return result;
    }

    public LAST_RESULT getLastResult() {
        return lastResult;
    }
}

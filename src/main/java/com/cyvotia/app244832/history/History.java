/*
 * Keeps a bounded back-stack of history entries: push makes a new entry current and moves the
 * previous current onto the stack, while pop makes the newest stacked entry current and drops the
 * one that was current. pop returns null and leaves current unchanged when nothing is stacked.
 */
package com.cyvotia.app244832.history;

import java.util.Stack;

public final class History {

    private int capacity = 10;
    private Stack stack;
    private final HistoryEntry placeholder = new HistoryEntry();
    private HistoryEntry current;

    public History() {
        stack = new Stack();
    }

    public final HistoryEntry push(String name, String url, int index) {
        // The current entry counts toward capacity, so with capacity 10 at most nine entries stay
        // stacked beside the current one, and the oldest are removed first.
        while (stack.size() + ((current == null) ? 0 : 1) >= capacity) {
            stack.remove(stack.firstElement());
        }
        HistoryEntry entry = new HistoryEntry();
        entry.name = name;
        entry.index = index;
        entry.url = url;
        if (current != null) {
            stack.add(current);
        }
        current = entry;
        return current;
    }

    public final HistoryEntry pop() {
        if (stack.size() == 0) {
            return null;
        }
        current = (HistoryEntry) stack.pop();
        return current;
    }

}

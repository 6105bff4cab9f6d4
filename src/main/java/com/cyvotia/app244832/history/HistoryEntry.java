/*
 * Plain mutable record of one history entry whose equality depends only on name, so entries with
 * the same name but a different url or index compare equal.
 */
package com.cyvotia.app244832.history;

public final class HistoryEntry {
    public int index;
    public String url;
    public String name;

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes name alone to stay consistent with equals; a null name gives 31 * 1 + 0 = 31.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final HistoryEntry other = (HistoryEntry) obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

}

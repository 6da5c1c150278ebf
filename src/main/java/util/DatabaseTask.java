/*
 * Touches the ornament's row through the given dao with the time at run, not at posting, which
 * moves it to the front of idsByLastAccess.
 */
package util;

import dao.OrnmntDao;

/**
 * Type 10: records now as the last access time of the ornament id. A null id (no params file
 * yet) records nothing.
 */
public final class DatabaseTask implements Runnable {
    public final OrnmntDao dao;
    public final String id;
    public final int type;

    public DatabaseTask(OrnmntDao dao, String id, int type) {
        this.dao = dao;
        this.id = id;
        this.type = type;
    }

    @Override
    public final void run() {
        if (id != null) {
            dao.touch(id, System.currentTimeMillis());
        }
    }
}

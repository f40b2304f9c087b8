/*
 * Runs a DbAction under two locks. The static lockObject serializes callers in this process, and
 * an exclusive FileLock on a fixed lock file keeps other processes out. getRes opens the database
 * through openGuardedDatabase, runs the action and closes the database, then releases the file
 * lock and deletes the lock file. It returns the action's value with code 1, the failed open
 * Result with -1, or a Long 0 with code 0 when the lock was busy or the action threw.
 */
package app.core;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class ProcessLockedDb<T> {
    private static File lockFile = new File("/storage/emulated/0/Android/data/com.quabedor.webusiness/lock");
    static Object lockObject = new Object();

    /**
     * The method lock covers only this instance, while lockObject is static, so separate instances
     * still run one at a time.
     */
    public synchronized Result getRes(DbAction<T> dbAction) {
        synchronized (lockObject) {
            //数据库文件锁
            FileLock fileLock = null;
            T t = null;
            try {
                // tryLock does not wait. When the lock is busy the method returns code 0 at once,
                // and retrying is left to the caller.
                fileLock = getNoSharedFileLock();
                if (fileLock != null) {
                    Result<AdsDatabase> result = AdsDatabase.getInstance().openGuardedDatabase();
                    //结果为0或-1时数据库不可用，直接返回
                    if (result.getResult() != 0 && result.getResult() != -1) {
                        try {
                            t = dbAction.invoke(result.getData());
                        } catch (Throwable th) {
                            th.printStackTrace();
                            return new Result<>(Long.valueOf(0), 0);
                        } finally {
                            // The database is closed after every action, so the next call reopens
                            // it through getWritableDatabase.
                            result.getData().closeDatabase();
                        }
                        return new Result<>(t, result.getResult());
                    }
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                freeFileLock(fileLock);
            }
            return new Result<>(Long.valueOf(0), 0);
        }
    }

    public FileLock getNoSharedFileLock() {
        FileLock fileLock = null;
        RandomAccessFile file = null;
        try {
            PathUtils.ensureFileCreate(lockFile);
            file = new RandomAccessFile(lockFile, "rw");
            // tryLock returns null while another process holds the lock and throws
            // OverlappingFileLockException while this process holds it. Both cases end with a null
            // lock and the file closed.
            fileLock = file.getChannel().tryLock();
        } catch (Exception e) {
            if (e instanceof OverlappingFileLockException) {
            }
        }
        if (fileLock == null) {
            AppUtils.closeCloseable(file);
        }
        return fileLock;
    }

    public void freeFileLock(FileLock fileLock) {
        try {
            if (fileLock != null) {
                if (fileLock.isValid()) {
                    fileLock.release();
                }
                // Closing the channel after releasing the lock also closes the file opened in
                // getNoSharedFileLock.
                fileLock.channel().close();
                if (lockFile != null)
                    lockFile.delete();
            }
        } catch (Throwable th) {
        }
    }
}

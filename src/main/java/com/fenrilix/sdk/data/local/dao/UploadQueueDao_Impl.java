/*
 * Stores a queue of pending uploads in the upload_queue table and reads it back through Room's
 * coroutine helpers. The constructor builds one insert adapter and two delete statements that
 * every later call reuses. Each public method wraps its SQL in a Callable that CoroutinesRoom runs
 * off the caller's thread, and every read maps rows through the single cursor converter.
 * getNextUpload and getAllUploadsOrderedFlow share one ordering, so the head of the flow's list is
 * the row getNextUpload returns.
 */
package com.fenrilix.sdk.data.local.dao;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenrilix.sdk.data.local.entities.UploadQueueEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of UploadQueueDao over the upload_queue table. Writes each run in their own
 * transaction; the ordered flow runs again after each change to the table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadQueueDao_Impl implements UploadQueueDao {
  // Every statement, cursor and transaction in this class is opened against this one database.
  private final RoomDatabase __db;

  // Built once and reused for each insert, so the INSERT text is not rebuilt per call.
  private final EntityInsertionAdapter<UploadQueueEntity> __insertionAdapterOfUploadQueueEntity;

  // Shared statements are taken with acquire and must be handed back with release after each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only the SQL text and the binding rules are set up here; no statement runs until a DAO method
  // is called.
  public UploadQueueDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadQueueEntity = new EntityInsertionAdapter<UploadQueueEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // IGNORE: a row whose key already exists is dropped without error.
        return "INSERT OR IGNORE INTO `upload_queue` (`_id`,`internal_name`,`share_id`,`parent_id`,`public_name`,`file_size`,`file_hash`,`file_path`,`creation_time`,`priority`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders 1 to 10 follow the column order in the INSERT above, so a new column needs
      // both the query and these indexes changed together; each nullable field binds SQL NULL when
      // it is null.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UploadQueueEntity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // internal_name has no null branch, unlike the other fields, so an entity must carry a
        // value here before it is inserted.
        statement.bindString(2, entity.getInternalName());
        if (entity.getShareId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getShareId());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getParentId());
        }
        if (entity.getPublicName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPublicName());
        }
        if (entity.getFileSize() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getFileSize());
        }
        if (entity.getFileHash() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getFileHash());
        }
        if (entity.getFilePath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFilePath());
        }
        if (entity.getCreationTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getCreationTime());
        }
        if (entity.getPriority() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getPriority());
        }
      }
    };
    // Removes every row whose internal_name equals the bound value, not only the first.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM upload_queue WHERE internal_name = ?";
        return _query;
      }
    };
    // Empties the whole queue with no WHERE clause.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM upload_queue";
        return _query;
      }
    };
  }

  // Maps the current cursor row by column name; a missing column or a SQL NULL becomes null.
  private UploadQueueEntity __entityCursorConverter_comFenrilixSdkDataLocalEntitiesUploadQueueEntity(
      @NonNull final Cursor cursor) {
    // Indexes are looked up by name on every row; -1 means the cursor lacks that column, and the
    // field then stays null.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfInternalName = CursorUtil.getColumnIndex(cursor, "internal_name");
    final int _cursorIndexOfShareId = CursorUtil.getColumnIndex(cursor, "share_id");
    final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(cursor, "parent_id");
    final int _cursorIndexOfPublicName = CursorUtil.getColumnIndex(cursor, "public_name");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(cursor, "file_size");
    final int _cursorIndexOfFileHash = CursorUtil.getColumnIndex(cursor, "file_hash");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndex(cursor, "file_path");
    final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndex(cursor, "creation_time");
    final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(cursor, "priority");
    final Long _tmpId;
    if (_cursorIndexOfId != -1 && !cursor.isNull(_cursorIndexOfId)) {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    } else {
      _tmpId = null;
    }
    final String _tmpInternalName;
    // No isNull check here, so a NULL internal_name comes back from getString as null rather than
    // being skipped.
    if (_cursorIndexOfInternalName != -1) {
      _tmpInternalName = cursor.getString(_cursorIndexOfInternalName);
    } else {
      _tmpInternalName = null;
    }
    final String _tmpShareId;
    if (_cursorIndexOfShareId != -1 && !cursor.isNull(_cursorIndexOfShareId)) {
      _tmpShareId = cursor.getString(_cursorIndexOfShareId);
    } else {
      _tmpShareId = null;
    }
    final String _tmpParentId;
    if (_cursorIndexOfParentId != -1 && !cursor.isNull(_cursorIndexOfParentId)) {
      _tmpParentId = cursor.getString(_cursorIndexOfParentId);
    } else {
      _tmpParentId = null;
    }
    final String _tmpPublicName;
    if (_cursorIndexOfPublicName != -1 && !cursor.isNull(_cursorIndexOfPublicName)) {
      _tmpPublicName = cursor.getString(_cursorIndexOfPublicName);
    } else {
      _tmpPublicName = null;
    }
    final Long _tmpFileSize;
    if (_cursorIndexOfFileSize != -1 && !cursor.isNull(_cursorIndexOfFileSize)) {
      _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
    } else {
      _tmpFileSize = null;
    }
    final String _tmpFileHash;
    if (_cursorIndexOfFileHash != -1 && !cursor.isNull(_cursorIndexOfFileHash)) {
      _tmpFileHash = cursor.getString(_cursorIndexOfFileHash);
    } else {
      _tmpFileHash = null;
    }
    final String _tmpFilePath;
    if (_cursorIndexOfFilePath != -1 && !cursor.isNull(_cursorIndexOfFilePath)) {
      _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
    } else {
      _tmpFilePath = null;
    }
    final Long _tmpCreationTime;
    if (_cursorIndexOfCreationTime != -1 && !cursor.isNull(_cursorIndexOfCreationTime)) {
      _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
    } else {
      _tmpCreationTime = null;
    }
    final Integer _tmpPriority;
    if (_cursorIndexOfPriority != -1 && !cursor.isNull(_cursorIndexOfPriority)) {
      // priority is read as an int, while id, size and creation time are read as longs.
      _tmpPriority = cursor.getInt(_cursorIndexOfPriority);
    } else {
      _tmpPriority = null;
    }
    return new UploadQueueEntity(_tmpId,_tmpInternalName,_tmpShareId,_tmpParentId,_tmpPublicName,_tmpFileSize,_tmpFileHash,_tmpFilePath,_tmpCreationTime,_tmpPriority);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps straight to Long, String or Integer, so no type converters are needed.
    return Collections.emptyList();
  }

  @Override
  public Object insert(final UploadQueueEntity uploadQueue,
      final Continuation<? super Unit> $completion) {
    // The second argument asks Room to run the callable inside a transaction; the explicit begin
    // and end below nest within it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // With OR IGNORE, inserting a row whose key already exists changes nothing and raises no
          // error, so callers cannot tell a skipped insert from a stored one.
          __insertionAdapterOfUploadQueueEntity.insert(uploadQueue);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final String internalName, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is bound before the try, and the outer finally returns it to the shared
        // pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, internalName);
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is dropped, so deleting a name that is not queued
            // completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Takes no arguments, so the shared statement is run as acquired.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllUploads(final Continuation<? super List<UploadQueueEntity>> $completion) {
    // Has no ORDER BY, so the list comes back in whatever order SQLite scans the table.
    final String _sql = "SELECT * FROM upload_queue";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false: a plain read, not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UploadQueueEntity>>() {
      @Override
      @NonNull
      public List<UploadQueueEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table gives an empty list, never null; the cursor count only sizes the list
          // up front.
          final List<UploadQueueEntity> _result = new ArrayList<UploadQueueEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comFenrilixSdkDataLocalEntitiesUploadQueueEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released only after the cursor closes, and in finally, so an exception
          // while mapping still frees it.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUploadByInternalName(final String internalName,
      final Continuation<? super UploadQueueEntity> $completion) {
    // LIMIT 1 with no ORDER BY: if several rows share a name, which of them comes back is not
    // fixed.
    final String _sql = "SELECT * FROM upload_queue WHERE internal_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, internalName);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UploadQueueEntity>() {
      @Override
      @Nullable
      public UploadQueueEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UploadQueueEntity _result;
          // No matching row leaves the cursor empty, and the method then returns null.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comFenrilixSdkDataLocalEntitiesUploadQueueEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getUploadByShareId(final String shareId,
      final Continuation<? super List<UploadQueueEntity>> $completion) {
    // Matches parent_id, as the DAO's query does, with the lowest priority first.
    final String _sql = "SELECT * FROM upload_queue WHERE parent_id = ? ORDER BY priority ASC";
    // One argument slot, filled with shareId on the next line.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, shareId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UploadQueueEntity>>() {
      @Override
      @NonNull
      public List<UploadQueueEntity> call() throws Exception {
        // Rows arrive already sorted by the query, so the loop keeps their order.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UploadQueueEntity> _result = new ArrayList<UploadQueueEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comFenrilixSdkDataLocalEntitiesUploadQueueEntity(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<UploadQueueEntity>> getAllUploadsOrderedFlow() {
    // upload_queue has no start date column, so the order is rows with a priority first, highest
    // priority first, then insertion order (_id).
    final String _sql = "SELECT * FROM upload_queue ORDER BY CASE WHEN priority IS NULL THEN 0 ELSE 1 END DESC, priority DESC, _id ASC";
    // Worked order for rows (_id 1, priority null), (_id 2, 5), (_id 3, 1), (_id 4, 5): the CASE
    // term puts 2, 3 and 4 before 1, priority DESC puts 2 and 4 before 3, and _id breaks the tie,
    // giving 2, 4, 3, 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow watches the upload_queue table; after each change it calls call again with the same
    // statement, which is why call closes the cursor but does not release the statement.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"upload_queue"}, new Callable<List<UploadQueueEntity>>() {
      @Override
      @NonNull
      public List<UploadQueueEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<UploadQueueEntity> _result = new ArrayList<UploadQueueEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comFenrilixSdkDataLocalEntitiesUploadQueueEntity(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed per run, keeping the query alive for the next emission.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is freed once the callable itself is collected, since the flow may rerun
        // it any number of times before that.
        _statement.release();
      }
    });
  }

  @Override
  public Object getNextUpload(final Continuation<? super UploadQueueEntity> $completion) {
    // Same order as getAllUploadsOrderedFlow; null on an empty queue.
    final String _sql = "SELECT * FROM upload_queue ORDER BY CASE WHEN priority IS NULL THEN 0 ELSE 1 END DESC, priority DESC, _id ASC LIMIT 1";
    // With the rows from the flow example this returns _id 2; a queue of only null-priority rows
    // returns the lowest _id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UploadQueueEntity>() {
      @Override
      @Nullable
      public UploadQueueEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UploadQueueEntity _result;
          // An empty queue gives no first row, so the result is null.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comFenrilixSdkDataLocalEntitiesUploadQueueEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object hasFilesForInternalName(final String internalName,
      final Continuation<? super Integer> $completion) {
    // EXISTS yields one row holding 0 or 1; a queued name that starts with internalName counts.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM upload_queue WHERE internal_name LIKE ? || '%')";
    // One argument, joined to '%' in SQL: binding "abc" matches queued names "abc" and "abcd", but
    // not "xabc"; SQLite's LIKE also ignores ASCII case by default.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, internalName);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        // An EXISTS query always yields exactly one row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            // EXISTS gives 0 or 1, so in practice the result is 0 or 1; the null paths only cover
            // a NULL or missing row.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Runs in finally, so the pooled query is freed even if reading the cursor fails.
          _statement.release();
        }
      }
    }, $completion);
  }
}

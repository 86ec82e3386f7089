/*
 * Backs the Room database for managed shares, virtual files and an upload queue. It creates the
 * SQLite schema, checks an existing file's tables against the expected layout, reports table
 * changes to observers and hands out DAO objects that are built on first use. Room calls
 * createOpenHelper when the database is built, and the returned helper drives the delegate's
 * callbacks. createAllTables runs on a fresh file, onValidateSchema runs after creation or
 * migration, and onOpen stores the connection in mDatabase and starts the invalidation tracker.
 * The three DAO getters lock on this instance and each caches one implementation. clearAllTables
 * empties all three tables in one transaction and then compacts the file.
 */
package com.fenrilix.sdk.data.local.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fenrilix.sdk.data.local.dao.ManagedSharesDao;
import com.fenrilix.sdk.data.local.dao.ManagedSharesDao_Impl;
import com.fenrilix.sdk.data.local.dao.UploadQueueDao;
import com.fenrilix.sdk.data.local.dao.UploadQueueDao_Impl;
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao;
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares the database's tables, their SQL and its DAO accessors, and extends RushDatabase so
 * callers only see the abstract DAO getters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RushDatabase_Impl extends RushDatabase {
  // Null until managedSharesDao() is first called, then holds the single shared implementation.
  // volatile lets the unlocked read in the getter see a fully built object.
  private volatile ManagedSharesDao _managedSharesDao;

  // Filled lazily by uploadQueueDao() under the same lock and visibility rules as the field above.
  private volatile UploadQueueDao _uploadQueueDao;

  // Filled lazily by virtualFilesDao(). It stays null if that getter is never called.
  private volatile VirtualFilesDao _virtualFilesDao;

  // Builds the SQLite open helper whose callback creates, validates and opens the schema. The
  // factory in config decides the concrete SQLite implementation.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 15 is the schema version this delegate describes, and RoomOpenHelper compares it with the
    // file's stored version to choose between the create, migrate or plain open path. The hash
    // string passed after the delegate must equal the one written into room_master_table, because
    // the helper compares the two when opening an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes a rerun on a file that already has the table a no-op. `_id` is a
        // nullable INTEGER PRIMARY KEY, so SQLite assigns a rowid when a row is inserted with a
        // null `_id`. share_id is the only NOT NULL column besides the key handling.
        db.execSQL("CREATE TABLE IF NOT EXISTS `managed_shares` (`_id` INTEGER, `share_name` TEXT, `domain_token` TEXT, `vshare_id` TEXT, `association_type` INTEGER, `share_id` TEXT NOT NULL, `acl_token` TEXT, `file_share` TEXT, `acl_type` INTEGER, `original_tick` INTEGER, `last_updated` INTEGER, `parent_share_id` TEXT, `cookie` TEXT, `subshare_internal_name` TEXT, `file_share_rights` INTEGER, `last_applied_journal_tick` INTEGER, `share_changed` INTEGER, `sync` INTEGER, `share_path` TEXT, `vshare_name` TEXT, `share_type` INTEGER, `vshare_server_url` TEXT, `company_id` TEXT, `company_name` TEXT, `share_share_rights` INTEGER, `online` INTEGER, `last_applied_journal_tick_local` INTEGER, `status` INTEGER, PRIMARY KEY(`_id`))");
        // internal_name is the only NOT NULL column here, and the unique index below also requires
        // it to differ between rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `virtual_files` (`_id` INTEGER, `share_id` TEXT, `download_url` TEXT, `download_name` TEXT, `internal_name` TEXT NOT NULL, `tick` INTEGER, `parent_id` TEXT, `file_size` INTEGER, `public_name` TEXT, `creation_time` INTEGER, `last_access_time` INTEGER, `last_write_time` INTEGER, `attributes` INTEGER, `local` INTEGER, `user` TEXT, `downloaded` INTEGER, `sync` INTEGER, `state` INTEGER, `locked` INTEGER, `locked_by` TEXT, `file_type` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `parent_id_idx` ON `virtual_files` (`parent_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `share_id_idx` ON `virtual_files` (`share_id`)");
        // internal_name_idx is the only unique index. A second virtual_files row with an existing
        // internal_name violates it, and the insert's conflict clause then decides whether the
        // statement fails or replaces the row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `internal_name_idx` ON `virtual_files` (`internal_name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `public_name_idx` ON `virtual_files` (`public_name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `last_write_time_idx` ON `virtual_files` (`last_write_time`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `file_type_idx` ON `virtual_files` (`file_type`)");
        // upload_queue gets no secondary index, so lookups by any column other than `_id` scan the
        // whole table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `upload_queue` (`_id` INTEGER, `internal_name` TEXT NOT NULL, `share_id` TEXT, `parent_id` TEXT, `public_name` TEXT, `file_size` INTEGER, `file_hash` TEXT, `file_path` TEXT, `creation_time` INTEGER, `priority` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with id 42 holds the schema identity hash. INSERT OR REPLACE keeps exactly one
        // such row, so rerunning creation overwrites it instead of adding a duplicate.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77a1b8750ad2eff36650cae9730aa9ab')");
      }

      // Drops only the three data tables. SQLite removes each table's indexes together with it,
      // and room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `managed_shares`");
        db.execSQL("DROP TABLE IF EXISTS `virtual_files`");
        db.execSQL("DROP TABLE IF EXISTS `upload_queue`");
        // mCallbacks is null when no callbacks were registered, hence the check before notifying
        // each one that a destructive migration happened.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Tables already exist when this runs, so it only forwards the creation event to registered
      // callbacks, in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored first so queries and transactions issued through this RoomDatabase,
        // including from the callbacks below, reach this connection.
        mDatabase = db;
        // Sets up change tracking on this connection before user callbacks run, so writes made
        // inside onOpen callbacks are already observed.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration and removes FTS sync triggers from the file, so migration
        // statements execute without those triggers attached.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing follows a migration here; schema checking happens in onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each table in turn, reads the real one from the file and
      // returns an invalid result at the first mismatch. Later tables are not checked once one
      // fails. Room turns an invalid result into an error that carries the Expected and Found
      // text.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The map's initial capacity equals the 28 columns added below.
        final HashMap<String, TableInfo.Column> _columnsManagedShares = new HashMap<String, TableInfo.Column>(28);
        // Column arguments are: name, declared type, not-null flag, position in the primary key (1
        // for `_id`, 0 for every other column), default value, and where the definition came from.
        _columnsManagedShares.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("share_name", new TableInfo.Column("share_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("domain_token", new TableInfo.Column("domain_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("vshare_id", new TableInfo.Column("vshare_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("association_type", new TableInfo.Column("association_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // share_id is the one not-null column of managed_shares. This flag must agree with the
        // CREATE statement, or validation fails even on a freshly created file.
        _columnsManagedShares.put("share_id", new TableInfo.Column("share_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("acl_token", new TableInfo.Column("acl_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("file_share", new TableInfo.Column("file_share", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("acl_type", new TableInfo.Column("acl_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("original_tick", new TableInfo.Column("original_tick", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("parent_share_id", new TableInfo.Column("parent_share_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("cookie", new TableInfo.Column("cookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("subshare_internal_name", new TableInfo.Column("subshare_internal_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("file_share_rights", new TableInfo.Column("file_share_rights", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("last_applied_journal_tick", new TableInfo.Column("last_applied_journal_tick", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("share_changed", new TableInfo.Column("share_changed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("share_path", new TableInfo.Column("share_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("vshare_name", new TableInfo.Column("vshare_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("share_type", new TableInfo.Column("share_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("vshare_server_url", new TableInfo.Column("vshare_server_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("company_id", new TableInfo.Column("company_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("share_share_rights", new TableInfo.Column("share_share_rights", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("online", new TableInfo.Column("online", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("last_applied_journal_tick_local", new TableInfo.Column("last_applied_journal_tick_local", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsManagedShares.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean managed_shares is expected to have no foreign keys and no indexes.
        final HashSet<TableInfo.ForeignKey> _foreignKeysManagedShares = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesManagedShares = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoManagedShares = new TableInfo("managed_shares", _columnsManagedShares, _foreignKeysManagedShares, _indicesManagedShares);
        final TableInfo _existingManagedShares = TableInfo.read(db, "managed_shares");
        if (!_infoManagedShares.equals(_existingManagedShares)) {
          // The message names the table and its entity class and prints both layouts, so a failed
          // migration shows which columns or indexes differ.
          return new RoomOpenHelper.ValidationResult(false, "managed_shares(com.fenrilix.sdk.data.local.entities.ManagedSharesEntity).\n"
                  + " Expected:\n" + _infoManagedShares + "\n"
                  + " Found:\n" + _existingManagedShares);
        }
        // The capacity of 21 matches the virtual_files columns listed below.
        final HashMap<String, TableInfo.Column> _columnsVirtualFiles = new HashMap<String, TableInfo.Column>(21);
        _columnsVirtualFiles.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("share_id", new TableInfo.Column("share_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("download_name", new TableInfo.Column("download_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // internal_name must stay not-null here to match both the CREATE statement and its unique
        // index.
        _columnsVirtualFiles.put("internal_name", new TableInfo.Column("internal_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("tick", new TableInfo.Column("tick", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("parent_id", new TableInfo.Column("parent_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("file_size", new TableInfo.Column("file_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("public_name", new TableInfo.Column("public_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("creation_time", new TableInfo.Column("creation_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("last_access_time", new TableInfo.Column("last_access_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("last_write_time", new TableInfo.Column("last_write_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("attributes", new TableInfo.Column("attributes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("local", new TableInfo.Column("local", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("sync", new TableInfo.Column("sync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("locked", new TableInfo.Column("locked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("locked_by", new TableInfo.Column("locked_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVirtualFiles.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVirtualFiles = new HashSet<TableInfo.ForeignKey>(0);
        // Six expected indexes, one for each CREATE INDEX statement in createAllTables. Renaming
        // one in only one place breaks validation.
        final HashSet<TableInfo.Index> _indicesVirtualFiles = new HashSet<TableInfo.Index>(6);
        // Index arguments are: name, unique flag, indexed columns and sort orders. ASC matches the
        // CREATE INDEX statements, which state no order.
        _indicesVirtualFiles.add(new TableInfo.Index("parent_id_idx", false, Arrays.asList("parent_id"), Arrays.asList("ASC")));
        _indicesVirtualFiles.add(new TableInfo.Index("share_id_idx", false, Arrays.asList("share_id"), Arrays.asList("ASC")));
        // true marks the unique index. It must agree with the CREATE UNIQUE INDEX statement, or
        // TableInfo.equals reports a mismatch.
        _indicesVirtualFiles.add(new TableInfo.Index("internal_name_idx", true, Arrays.asList("internal_name"), Arrays.asList("ASC")));
        _indicesVirtualFiles.add(new TableInfo.Index("public_name_idx", false, Arrays.asList("public_name"), Arrays.asList("ASC")));
        _indicesVirtualFiles.add(new TableInfo.Index("last_write_time_idx", false, Arrays.asList("last_write_time"), Arrays.asList("ASC")));
        _indicesVirtualFiles.add(new TableInfo.Index("file_type_idx", false, Arrays.asList("file_type"), Arrays.asList("ASC")));
        final TableInfo _infoVirtualFiles = new TableInfo("virtual_files", _columnsVirtualFiles, _foreignKeysVirtualFiles, _indicesVirtualFiles);
        final TableInfo _existingVirtualFiles = TableInfo.read(db, "virtual_files");
        if (!_infoVirtualFiles.equals(_existingVirtualFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "virtual_files(com.fenrilix.sdk.data.local.entities.VirtualFilesEntity).\n"
                  + " Expected:\n" + _infoVirtualFiles + "\n"
                  + " Found:\n" + _existingVirtualFiles);
        }
        // upload_queue expects 10 columns, with internal_name as its only not-null column and no
        // indexes.
        final HashMap<String, TableInfo.Column> _columnsUploadQueue = new HashMap<String, TableInfo.Column>(10);
        _columnsUploadQueue.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadQueue.put("internal_name", new TableInfo.Column("internal_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadQueue.put("share_id", new TableInfo.Column("share_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadQueue.put("parent_id", new TableInfo.Column("parent_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadQueue.put("public_name", new TableInfo.Column("public_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadQueue.put("file_size", new TableInfo.Column("file_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadQueue.put("file_hash", new TableInfo.Column("file_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadQueue.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadQueue.put("creation_time", new TableInfo.Column("creation_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadQueue.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadQueue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadQueue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadQueue = new TableInfo("upload_queue", _columnsUploadQueue, _foreignKeysUploadQueue, _indicesUploadQueue);
        final TableInfo _existingUploadQueue = TableInfo.read(db, "upload_queue");
        if (!_infoUploadQueue.equals(_existingUploadQueue)) {
          return new RoomOpenHelper.ValidationResult(false, "upload_queue(com.fenrilix.sdk.data.local.entities.UploadQueueEntity).\n"
                  + " Expected:\n" + _infoUploadQueue + "\n"
                  + " Found:\n" + _existingUploadQueue);
        }
        // Reached only when all three tables matched, so Room may go on to open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "77a1b8750ad2eff36650cae9730aa9ab", "");
    // The context and database name come from the builder's configuration; a null name makes
    // SupportSQLiteOpenHelper open an in-memory database. The callback built above is what the
    // helper calls on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Room uses this tracker to tell observers and reactive queries which of the listed tables
  // changed.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. Only the three
    // named tables are observed, so a newly added table must be listed here before observers are
    // notified of its changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "managed_shares","virtual_files","upload_queue");
  }

  // Deletes every row from every data table but keeps the schema and the identity row.
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the database was built to allow that.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure in any of them rolls back the
      // others.
      super.beginTransaction();
      // No foreign keys link the tables, so the order of these deletes does not matter.
      _db.execSQL("DELETE FROM `managed_shares`");
      _db.execSQL("DELETE FROM `virtual_files`");
      _db.execSQL("DELETE FROM `upload_queue`");
      // Only reached when every DELETE succeeded. Otherwise endTransaction in finally rolls back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction never stays open after an exception.
      super.endTransaction();
      // Copies the write-ahead log into the main file so the VACUUM below can reclaim the freed
      // pages. The returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // endTransaction only closed this nested level, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation needs, so Room can
  // check that every one of them was supplied when the database was built.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ManagedSharesDao.class, ManagedSharesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VirtualFilesDao.class, VirtualFilesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UploadQueueDao.class, UploadQueueDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set, so no auto-migration spec instances are needed for this database.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list, so Room gets no automatic migrations from this class and ignores the
  // spec map it is given.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: after the first call the volatile read returns without locking. The
  // lock with a second null check ensures that concurrent first callers share one instance.
  @Override
  public ManagedSharesDao managedSharesDao() {
    if (_managedSharesDao != null) {
      return _managedSharesDao;
    } else {
      // All three DAO getters lock on this instance, so their first calls serialize against each
      // other and against any other code synchronized on the database.
      synchronized(this) {
        if(_managedSharesDao == null) {
          _managedSharesDao = new ManagedSharesDao_Impl(this);
        }
        return _managedSharesDao;
      }
    }
  }

  // Same lazy, locked creation as managedSharesDao, caching into _uploadQueueDao.
  @Override
  public UploadQueueDao uploadQueueDao() {
    if (_uploadQueueDao != null) {
      return _uploadQueueDao;
    } else {
      synchronized(this) {
        if(_uploadQueueDao == null) {
          _uploadQueueDao = new UploadQueueDao_Impl(this);
        }
        return _uploadQueueDao;
      }
    }
  }

  // Same lazy, locked creation, caching one VirtualFilesDao_Impl bound to this database.
  @Override
  public VirtualFilesDao virtualFilesDao() {
    if (_virtualFilesDao != null) {
      return _virtualFilesDao;
    } else {
      synchronized(this) {
        if(_virtualFilesDao == null) {
          _virtualFilesDao = new VirtualFilesDao_Impl(this);
        }
        return _virtualFilesDao;
      }
    }
  }
}

/*
 * Builds the SDK's Koin module, where each single is created on first request and then reused
 * app-wide. Constructor arguments come from get(), which Koin resolves by parameter type, so every
 * type a constructor asks for must be registered here or in another loaded module. The three DAOs
 * are taken from the one Room database rather than built on their own.
 */
package com.fenrilix.sdk.di

import androidx.room.Room
import com.fenrilix.sdk.data.local.db.RushDatabase
import com.fenrilix.sdk.data.repository.ImageGalleryRepository
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.UploadQueueRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.network.NetworkManagerImpl
import com.fenrilix.sdk.utils.permissions.PermissionsHelper
import com.fenrilix.sdk.utils.FileHelper
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK's own singletons: the event bus, the file helper, the Room database with its DAOs, the
 * repositories over them, the network and permission helpers, and the SDK itself.
 */
fun getSdkModules(): List<Module> = listOf(
    module {
        single { FlowManager() }
        single { FileHelper(androidContext()) }
        // A single database file, rush_database, backs all three DAOs.
        single {
            Room.databaseBuilder(androidContext(), RushDatabase::class.java, "rush_database").build()
        }
        single { get<RushDatabase>().managedSharesDao() }
        single { get<RushDatabase>().virtualFilesDao() }
        single { get<RushDatabase>().uploadQueueDao() }
        single { VirtualFilesRepository(get(), get(), get()) }
        single { ManagedSharesRepository(get(), get()) }
        single { UploadQueueRepository(get(), get(), get(), get()) }
        single { ImageGalleryRepository(get(), get()) }
        // Bound as the NetworkManager interface, so consumers must ask for that type.
        single<NetworkManager> { NetworkManagerImpl(androidContext()) }
        single { PermissionsHelper(androidContext()) }
        // Eight get() calls fill arguments by type; androidContext() and androidApplication()
        // supply the context and the Application.
        single {
            FenriLixSdk(androidContext(), get(), get(), get(), get(), androidApplication(), get(), get(), get(), get())
        }
    }
)

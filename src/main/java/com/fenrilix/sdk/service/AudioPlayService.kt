/*
 * Plays one audio URI at a time with MediaPlayer as a started Android service, shown as a
 * foreground notification that opens the SDK's preview activity. An ACTION_PLAY intent from
 * getStartIntent either resumes the current player, when its URI matches, or releases it and
 * builds a new one. setDataSource loads the source on the IO dispatcher inside serviceJob, then
 * prepareAsync leads to onPrepared, which posts the notification, starts playback and emits a
 * control handle through FlowManager. The fields mediaPlayer, uri and serviceJob are shared by
 * every path and are cleared by the stop, failure, error and destroy paths. Audio focus, requested
 * in onCreate, drives pausing, ducking and release through onAudioFocusChange.
 */
package com.fenrilix.sdk.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.widget.MediaController.MediaPlayerControl
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.fenrilix.sdk.R
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.flows.FlowEvents.AudioMediaPlayerInitiatedEvent
import com.fenrilix.sdk.flows.FlowEvents.AudioPlayingFailedEvent
import com.fenrilix.sdk.flows.FlowManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import org.koin.android.ext.android.inject

class AudioPlayService : Service(), MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, OnAudioFocusChangeListener {

    /**
     * Holds the player through a weak reference, so an emitted control does not keep it alive.
     * Each call catches the IllegalStateException a player in an unusable state throws and clears
     * the reference. After that, getters return 0 or false and commands do nothing.
     */
    class AudioMediaPlayerControl(mediaPlayer: MediaPlayer?) : MediaPlayerControl {
        private val mediaPlayerRF: WeakReference<MediaPlayer?> = WeakReference(mediaPlayer)

        override fun canPause(): Boolean = true

        override fun canSeekBackward(): Boolean = true

        override fun canSeekForward(): Boolean = true

        override fun getAudioSessionId(): Int = 0

        override fun getBufferPercentage(): Int = 0

        /**
         * Returns the position in milliseconds, or 0 once the reference is gone or cleared.
         */
        override fun getCurrentPosition(): Int {
            var pos = 0
            mediaPlayerRF.get()?.let {
                try {
                    pos = it.currentPosition
                } catch (e: IllegalStateException) {
                    // the player is no longer usable, drop the reference
                    mediaPlayerRF.clear()
                }
            }
            return pos
        }

        override fun getDuration(): Int {
            var pos = 0
            mediaPlayerRF.get()?.let {
                try {
                    pos = it.duration
                } catch (e: IllegalStateException) {
                    // the player is no longer usable, drop the reference
                    mediaPlayerRF.clear()
                }
            }
            return pos
        }

        override fun isPlaying(): Boolean {
            var res = false
            mediaPlayerRF.get()?.let {
                try {
                    res = it.isPlaying
                } catch (e: IllegalStateException) {
                    // the player is no longer usable, drop the reference
                    mediaPlayerRF.clear()
                }
            }
            return res
        }

        override fun pause() {
            mediaPlayerRF.get()?.let {
                try {
                    it.pause()
                } catch (e: IllegalStateException) {
                    // the player is no longer usable, drop the reference
                    mediaPlayerRF.clear()
                }
            }
        }

        override fun seekTo(pos: Int) {
            mediaPlayerRF.get()?.let {
                try {
                    it.seekTo(pos)
                } catch (e: IllegalStateException) {
                    // the player is no longer usable, drop the reference
                    mediaPlayerRF.clear()
                }
            }
        }

        override fun start() {
            mediaPlayerRF.get()?.let {
                try {
                    it.start()
                } catch (e: IllegalStateException) {
                    // the player is no longer usable, drop the reference
                    mediaPlayerRF.clear()
                }
            }
        }

    }

    /**
     * Resolved lazily by Koin on first use, which happens when an event is emitted.
     */
    private val flowManager by inject<FlowManager>()

    /**
     * Tracks the single pending data-source job, so a newer load or a stop can cancel it.
     */
    private var serviceJob: Job? = null
    /**
     * Runs on Main, so prepareAsync and handleFailure run on the main thread after the IO step
     * returns.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main)


    private var mediaPlayer: MediaPlayer? = null
    /**
     * Identifies the loaded track: onStartCommand compares it with the requested URI to choose
     * between resuming and reloading. It is null when nothing is loaded.
     */
    var uri: Uri? = null
    private var audioName: String? = null
    /**
     * Starts as true, but each play request overwrites it with the intent's extra, which falls
     * back to false when absent.
     */
    private var isWritable = true

    private fun createAudioPreviewIntent(context: Context, uri: Uri?, isWritable : Boolean): Intent {
        val intent = Intent(context, FenriLixSdk.previewActivityClass)
        intent.run {
            putExtra("EXTRAS_FILE_URI", uri.toString())
            putExtra("EXTRAS_FILE_NAME", uri?.lastPathSegment)
            val pathSegments = uri?.pathSegments
            putExtra("EXTRAS_INTERNAL_NAME", pathSegments!![3])
            putExtra("EXTRAS_TYPE", PREVIEW__AUDIO)
            putExtra("EXTRA_IS_WRITABLE", isWritable)
        }
        return intent
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent != null) {
            if (intent.action == ACTION_PLAY) {
                val newUri = Uri.parse(intent.getStringExtra(EXTRAS__AUDIO_URI))
                // With the same URI and a live player, no reload happens. The control is emitted
                // again so a new observer gets a handle to the existing player.
                if (mediaPlayer != null && uri != null && uri == newUri) {
                    if (mediaPlayer?.isPlaying == false) {
                        mediaPlayer?.start()
                        Timber.i("Resuming playback")
                    } else {
                        Timber.i("Already playing")
                    }
                    flowManager.emitEvent(
                        AudioMediaPlayerInitiatedEvent(
                            AudioMediaPlayerControl(mediaPlayer)
                        )
                    )
                    // START_STICKY asks the system to recreate the service after it is killed,
                    // redelivering a null intent, which the null check above ignores.
                    return Service.START_STICKY
                }
                Timber.i("Preparing %s", newUri)
                uri = newUri
                audioName = intent.getStringExtra(EXTRAS__AUDIO_NAME)
                isWritable = intent.getBooleanExtra("EXTRA_IS_WRITABLE", false)

                // The old player is released before the new one is created, so at most one player
                // exists.
                mediaPlayer?.let {
                    it.release()
                    mediaPlayer = null
                }

                initMediaPlayer()
            } else if (intent.action == ACTION_STOP) {
                Timber.i("Stopping playback")
                // Passing true removes the notification as well as leaving the foreground state.
                stopForeground(true)
                // Cancelled before release, so a pending job cannot call prepareAsync on the
                // released player.
                serviceJob?.cancel()
                mediaPlayer?.let {
                    it.release()
                    mediaPlayer = null
                }
                uri = null
            }
        }

        return Service.START_STICKY
    }

    /**
     * Runs on the main thread when setDataSource threw. It emits the same failure event as
     * onError.
     */
    private fun handleFailure() {
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
        uri = null
        flowManager.emitEvent(AudioPlayingFailedEvent)
    }

    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        // The partial wake lock keeps the CPU running while audio plays with the screen off.
        mediaPlayer?.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
        mediaPlayer?.setOnPreparedListener(this)
        mediaPlayer?.setOnErrorListener(this)
        mediaPlayer?.let { setDataSource(it) }
    }

    private fun setDataSource(mediaPlayer: MediaPlayer) {
        // A job still setting the previous player's source is cancelled, so it cannot prepare
        // that released player or fail this one.
        serviceJob?.cancel()
        serviceJob =  serviceScope.launch {
            // Runs off the main thread because resolving a content URI can block. Any exception
            // becomes true.
            val error: Boolean = withContext(Dispatchers.IO) {
                try {
                    // If uri is null here, for example when focus is regained after a stop, the
                    // NullPointerException is caught above and ends in handleFailure.
                    mediaPlayer.setDataSource(applicationContext, uri!!)
                    false
                } catch (e: Exception) {
                    e.printStackTrace()
                    true
                }
            }

            if (error) {
                handleFailure()
            } else {
                // Returns at once; either onPrepared or onError follows through the listeners set
                // in initMediaPlayer.
                mediaPlayer.prepareAsync()
            }
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                Timber.i("Audio focus gained")
                // After a permanent loss the player is null but uri is kept, so regaining focus
                // reloads the same track through the full prepare path.
                if (mediaPlayer == null) {
                    initMediaPlayer()
                } else if (!mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.start()
                }
                // Restores full volume after a ducking change.
                mediaPlayer!!.setVolume(1.0f, 1.0f)
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                Timber.i("Audio focus lost")
                if (mediaPlayer != null) {
                    // stop is only called while playing; release follows either way, and uri stays
                    // set for a later regain.
                    if (mediaPlayer!!.isPlaying) mediaPlayer!!.stop()
                    mediaPlayer!!.release()
                    mediaPlayer = null
                    stopForeground(true)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                Timber.i("Audio focus lost for a while")
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.pause()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                Timber.i("Audio focus lost, ducking")
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    // Ducks to 10% volume; the AUDIOFOCUS_GAIN branch restores it to full.
                    mediaPlayer!!.setVolume(0.1f, 0.1f)
                }
            }
        }
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        val audioManager: AudioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Request audio focus for playback
        val result = audioManager.requestAudioFocus(this,
            // Use the music stream.
            AudioManager.STREAM_MUSIC,
            // Request permanent focus.
            AudioManager.AUDIOFOCUS_GAIN
        )
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) { // Could not gain focus
            Timber.e("Audio focus not granted")
        }
    }

    override fun onDestroy() {
        stopForeground(true)
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
        uri = null

        // Cancelled so no pending job touches a player after destruction.
        serviceJob?.cancel()
        serviceJob = null
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(this)

        super.onDestroy()
    }

    /**
     * Returning true marks the error handled, so MediaPlayer does not go on to call an
     * OnCompletionListener.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Timber.e("Media player error %d, %d", what, extra)
        stopForeground(true)
        mp.release()
        mediaPlayer = null
        uri = null
        flowManager.emitEvent(AudioPlayingFailedEvent)
        return true
    }

    override fun onPrepared(mp: MediaPlayer) {
        val audioPreviewIntent = createAudioPreviewIntent(applicationContext, uri, isWritable)
        val stackBuilder = TaskStackBuilder.create(applicationContext)
        // Adds the parent activities declared for the preview activity, so back navigation from
        // the notification follows that stack.
        FenriLixSdk.previewActivityClass?.let { stackBuilder.addParentStack(it) }
        stackBuilder.addNextIntent(audioPreviewIntent)
        // FLAG_UPDATE_CURRENT puts this file's extras in the PendingIntent kept from an earlier
        // file. From 31 a mutability flag is mandatory. From 34 a mutable PendingIntent holding an
        // implicit intent is rejected unless FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT is added.
        val pendingIntentFlags = when {
            Build.VERSION.SDK_INT >= 34 ->
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT or PendingIntent.FLAG_UPDATE_CURRENT
            Build.VERSION.SDK_INT >= 31 -> PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 makes every track reuse the same PendingIntent slot.
        val pendingIntent = stackBuilder.getPendingIntent(0, pendingIntentFlags)
        val notification = NotificationCompat.Builder(applicationContext).apply {
            setContentTitle(getString(R.string.app_name))
            setContentText(getString(R.string.playing_file, audioName))
            setSmallIcon(R.drawable.ic_stat_av_play_circle_fill)
            setContentIntent(pendingIntent)
            // Assigns the channel before build, because on newer platforms a notification without
            // a channel is not shown.
            createNotificationChannel(this)
        }.build()

        // Promoted to the foreground before playback starts, with the track name in the text.
        startForeground(NOTIFICATION_ID, notification)
        mp.start()

        // Wraps the mediaPlayer field rather than mp; they are the same object when preparation
        // came from initMediaPlayer.
        flowManager.emitEvent(
            AudioMediaPlayerInitiatedEvent(
                AudioMediaPlayerControl(mediaPlayer)
            )
        )
    }

    /**
     * Runs on every prepare; creating a channel whose id already exists leaves its importance
     * unchanged.
     */
    private fun createNotificationChannel(builder: NotificationCompat.Builder) {
        val name = getString(R.string.app_name)
        val importance = NotificationManager.IMPORTANCE_LOW
        val notificationChannel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            lightColor = R.color.branded_main
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)

        builder.setChannelId(CHANNEL_ID)
    }

    companion object {
        private const val CHANNEL_ID = "com.fenrilix.clouddrive"
        private const val ACTION_PLAY = "AudioPlayService.ACTION_PLAY"
        private const val ACTION_STOP = "AudioPlayService.ACTION_STOP"
        private const val EXTRAS__AUDIO_URI = "EXTRAS__AUDIO_URI"
        private const val EXTRAS__AUDIO_NAME = "EXTRAS__AUDIO_NAME"

        /**
         * A fixed id, so each new track replaces the previous notification instead of adding one.
         */
        private const val NOTIFICATION_ID = 1

        const val PREVIEW__AUDIO = 2

        /**
         * Builds the intent that onStartCommand reads. The "EXTRA_IS_WRITABLE" key must match the
         * literal read there.
         */
        fun getStartIntent(context: Context, uri: Uri, name: String?, isWritable: Boolean): Intent {
            val intent = Intent(context, AudioPlayService::class.java)
            intent.run {
                action = ACTION_PLAY
                putExtra(EXTRAS__AUDIO_URI, uri.toString())
                putExtra(EXTRAS__AUDIO_NAME, name)
                putExtra("EXTRA_IS_WRITABLE", isWritable)
            }
            return intent
        }

        /**
         * Handled in onStartCommand, which releases the player, clears uri and removes the
         * notification; the service itself keeps running.
         */
        fun getStopIntent(context: Context): Intent {
            val intent = Intent(context, AudioPlayService::class.java)
            intent.run {
                action = ACTION_STOP
            }
            return intent
        }
    }

}

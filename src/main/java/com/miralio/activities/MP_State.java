/*
 * Lists the playback states that the MP3 screen records in its playState field.
 */
package com.miralio.activities;

enum MP_State {
	Idle, Initialized, Prepared, Started, Paused, Stopped, PlaybackCompleted, End, Error, Preparing
}

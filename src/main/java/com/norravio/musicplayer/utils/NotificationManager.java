/*
 * An empty class in the utils package with no fields or methods.
 */
package com.norravio.musicplayer.utils;

public class NotificationManager {

}

/*
 * Host services for the highscore client: main-thread dispatch, assets, app id and logger.
 */
package com.online.game.services.highscores.client;

import java.io.IOException;
import java.io.InputStream;

public interface Platform
{

   void runOnMainThread(Runnable runnable);

   InputStream openAsset(String path) throws IOException;

   String getAppId();

   Logger getLogger();
}

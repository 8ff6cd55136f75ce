/*
 * A highscore player identified by id, with a login and an optional property map, and buildable
 * from JSON.
 */
package com.online.game.services.highscores.client;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Player
{

   private String login;
   private String id;
   private Map properties;

   public Player(String login, String id)
   {
      this.login = login;
      this.id = id;
   }

   public Player()
   {

   }

   public Player(JSONObject jsonPlayer) throws JSONException
   {
      this.login = jsonPlayer.getString("login");
      // login is required and getString throws JSONException without it; id falls back to null.
      this.id = jsonPlayer.optString("id", null);
   }

   public final String getLogin()
   {
      return login;
   }
   
   public final void setId(String id){
      this.id = id;
   }

   public final void setProperties(Map properties){
      this.properties = properties;
   }

   public final boolean isSamePlayer(Player other)
   {
      // Identity rests on id alone and is false when either id is null, so a Player without an id
      // matches nothing, itself included.
      return null != id && null != other.id ? id.equals(other.id) : false;
   }

   public final String getId()
   {
      return id;
   }

   public final void setLogin(String login)
   {
      this.login = login;
   }

   /**
    * Returns the properties, or a new empty map when none are set.
    */
   public final Map getProperties()
   {
      // While no map is set, each call returns a fresh map, so entries put into it are dropped
      // unless it is passed to setProperties.
      return null == properties ? new LinkedHashMap() : properties;
   }

   @Override
   public final boolean equals(Object obj)
   {
      if (obj instanceof Player)
         return isSamePlayer((Player) obj);
      return false;
   }

   @Override
   public final int hashCode()
   {
      return null == id ? 0 : id.hashCode();
   }
}

package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.AppSettings

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import kotlin.reflect.KClass

class PrefsUtil {

    companion object {

        //save any String value in shared pref_insave
        @JvmStatic
        fun setString(key: String, value: String): Boolean {
            // Every accessor reopens "pref_insave" through MyApp.appContext(), so MyApp must
            // already be constructed.
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString(key, value)
            // commit writes synchronously and returns false if the write did not succeed.
            return editor.commit()
        }

        //get String value from shared pref_insave. If not availabe then return null
        @JvmStatic
        fun getString(key: String, defaultValue: String? = null): String? {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)

            // A missing key yields null, never defaultValue. defaultValue is only passed along
            // once the key is known to exist.
            return if (contains(key))
                sharedPref.getString(key, defaultValue)
            else null
        }

        //save any boolean value in shared pref_insave
        @JvmStatic
        fun setBoolean(key: String, value: Boolean): Boolean {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putBoolean(key, value)
            return editor.commit()
        }

        //get boolean value from shared pref. If not available then return passed defaultValue
        @JvmStatic
        fun getBoolean(key: String, defaultValue: Boolean): Boolean {

            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            return sharedPref.getBoolean(key, defaultValue)

        }

        //save any long value in shared pref_insave
        @JvmStatic
        fun setLong(key: String, value: Long): Boolean {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putLong(key, value)
            return editor.commit()
        }

        //get long value from shared pref_insave. If not available return 0
        @JvmStatic
        fun getLong(key: String): Long {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            // A missing key reads as 0, so a stored 0 cannot be told apart from an absent key
            // without contains().
            return sharedPref.getLong(key, 0)

        }

        //save any integer value in shared pref_insave
        @JvmStatic
        fun setInt(key: String, value: Int): Boolean {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putInt(key, value)
            return editor.commit()
        }

        //get integer value from shared pref_insave. If not available return passed defaultValue
        @JvmStatic
        fun getInt(key: String, defaultValue: Int): Int {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            return sharedPref.getInt(key, defaultValue)

        }

        //save any float value in shared pref_insave
        @JvmStatic
        fun setFloat(key: String, value: Float): Boolean {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putFloat(key, value)
            return editor.commit()
        }

        //get float value from shared pref_insave. If not available then return 0.0f
        @JvmStatic
        fun getFloat(key: String): Float {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            return sharedPref.getFloat(key, 0.0f)
        }

        //save any object as json string in shared pref_insave
        @JvmStatic
        fun set(key: String, obj: Any): Boolean {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            // Stored as a JSON string, so get() needs the same class to restore it.
            val toJson = Gson().toJson(obj)
            editor.putString(key, toJson)
            return editor.commit()
        }

        //get Object parsed from json string in shared pref_insave. If not available return null
        @JvmStatic
        fun <T : Any> get(key: String, activity: KClass<T>): Any? {
            val gson = Gson()
            val sharesPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            val json = sharesPref.getString(key, "")!!
            // A missing key returns null without parsing the "" placeholder read above.
            return if (contains(key)) {
                gson.fromJson(json, activity.java)
            } else
                null
        }

        //save any arraylist<Object> json string in shared pref_insave
        @JvmStatic
        fun setList(key: String, list: ArrayList<Any>?) {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            val gson = Gson()
            val json = gson.toJson(list)
            editor.putString(key, json)
            // Unlike the other setters this uses apply, so the write is asynchronous and no
            // success flag is returned.
            editor.apply()
        }

        //get arraylist<Object> json string from shared pref_insave.
        @JvmStatic
        fun getList(key: String?): ArrayList<Any> {
            val gson = Gson()
            val sharesPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            val json = sharesPref.getString(key, null)
            // Elements are always read back as String, whatever setList stored, so the list should
            // hold strings.
            val type = object : TypeToken<ArrayList<String>>() {

            }.type
            return gson.fromJson(json, type)
        }

        //delete any value from shared pref_insave using key
        @JvmStatic
        fun remove(key: String) {

            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            val edit = sharedPref.edit()
            edit.remove(key)
            edit.commit()
        }


        //check any value is available in shared pref_insave using key
        @JvmStatic
        fun contains(key: String): Boolean {
            val sharedPref = MyApp.appContext()
                .getSharedPreferences("pref_insave", Context.MODE_PRIVATE)
            // getString and get use this to tell a missing key from a stored value.
            return sharedPref.contains(key)
        }
    }


}

/*
 * Stores the app's daily content and per-kind generation dates in the one preference file named by
 * FILE_APPLICATION_DATA, through a single SharedPreferenceHandler kept in the companion object.
 * The word, lesson and quote slots are saved as Gson JSON strings and read back into DailyLesson
 * objects. The six date slots are saved as plain Ints, with 0 as their read default. initialize
 * must run before any getter or setter, since each one dereferences the handler with !! and would
 * otherwise throw NullPointerException. Setters pass on the Boolean that saveToPreferences
 * returns.
 */
package com.lorvinex.bunnyenglish.common

import android.content.Context
import com.google.gson.Gson

class SharedPreferenceManager {

    companion object {

        /**
         * Null until initialize runs; a later initialize call replaces it with a handler built on
         * the new context.
         */
        private var handler: SharedPreferenceHandler?=null
        /**
         * One Gson instance is shared by every JSON getter and setter below.
         */
        private val gson= Gson()


        fun initialize(context: Context){
            handler= SharedPreferenceHandler(context)
        }

        /**
         * Every key below is written to and read from this one file name, so the keys must stay
         * distinct from each other.
         */
        private val FILE_APPLICATION_DATA = "FILE_APPLICATION_DATA"

        val WORD_PER_DAY = "WORD_PER_DAY"
        /**
         * Reads the JSON saved by setTodayWord; a result equal to the empty default is treated as
         * nothing saved and yields null, otherwise Gson rebuilds a DailyLesson.
         */
        fun getTodayWord()  : DailyLesson?{
            val json= handler!!.getPreference(FILE_APPLICATION_DATA, WORD_PER_DAY,"")
            if (json==""){
                return null
            }
            else{
                return gson.fromJson(json,DailyLesson::class.java)
            }
        }

        fun setTodayWord(dailyLesson: DailyLesson) : Boolean{
            // Passing DailyLesson::class.java gives Gson the type, so the string matches what
            // getTodayWord parses back.
            val json= gson.toJson(dailyLesson,DailyLesson::class.java)
            return handler!!.saveToPreferences(
                FILE_APPLICATION_DATA,
                WORD_PER_DAY,
                json
            )
        }


        /**
         * Same JSON pattern as the word slot but under its own key, so saving a lesson never
         * overwrites today's word.
         */
        val LESSON_PER_DAY = "LESSON_PER_DAY"
        fun getTodayLesson()  : DailyLesson?{
            val json= handler!!.getPreference(FILE_APPLICATION_DATA, LESSON_PER_DAY,"")
            if (json==""){
                return null
            }
            else{
                return gson.fromJson(json,DailyLesson::class.java)
            }
        }

        fun setTodayLesson(dailyLesson: DailyLesson) : Boolean{
            val json= gson.toJson(dailyLesson,DailyLesson::class.java)
            return handler!!.saveToPreferences(
                FILE_APPLICATION_DATA,
                LESSON_PER_DAY,
                json
            )
        }

        /**
         * The quote is also stored and returned as a DailyLesson, using the same JSON round trip
         * as the word and lesson slots.
         */
        val QUOTES_PER_DAY = "QUOTES_PER_DAY"
        fun getTodayQuote()  : DailyLesson?{
            val json= handler!!.getPreference(FILE_APPLICATION_DATA, QUOTES_PER_DAY,"")
            if (json==""){
                return null
            }
            else{
                return gson.fromJson(json,DailyLesson::class.java)
            }
        }

        fun setTodayQuote(dailyLesson: DailyLesson) : Boolean{
            val json= gson.toJson(dailyLesson,DailyLesson::class.java)
            return handler!!.saveToPreferences(
                FILE_APPLICATION_DATA,
                QUOTES_PER_DAY,
                json
            )
        }

        val LESSON_GENERATED_DATE= "LESSON_GENERATED_DATE"
        /**
         * Reads the Int written by setLessonGeneratedDate; 0 is passed as the default for when no
         * date has been saved.
         */
        fun getLessonGeneratedDate()  : Int?{
            return handler!!.getPreference(FILE_APPLICATION_DATA, LESSON_GENERATED_DATE,0)
        }

        fun setLessonGeneratedDate(date: Int) : Boolean{
            return handler!!.saveToPreferences(
                FILE_APPLICATION_DATA,
                LESSON_GENERATED_DATE,
                date
            )
        }

        /**
         * Each notification kind has its own key, so their last-generated dates are tracked and
         * updated independently. The quote's key keeps the text that installed apps have stored.
         */
        val QUOTE_NOTIFICATION_GENERATED_DATE= "QUARTO_NOTIFICATION_GENERATED_DATE"
        val WORD_NOTIFICATION_GENERATED_DATE= "WORD_NOTIFICATION_GENERATED_DATE"
        val LESSON_NOTIFICATION_GENERATED_DATE= "LESSON_NOTIFICATION_GENERATED_DATE"
        val UPDATE_NOTIFICATION_GENERATED_DATE= "UPDATE_NOTIFICATION_GENERATED_DATE"
        val SHARE_NOTIFICATION_GENERATED_DATE= "SHARE_NOTIFICATION_GENERATED_DATE"

        fun getLessonNotificationGeneratedDate()  : Int?{
            return handler!!.getPreference(FILE_APPLICATION_DATA, LESSON_NOTIFICATION_GENERATED_DATE,0)
        }

        fun setLessonNotificationGeneratedDate(date: Int) : Boolean{
            return handler!!.saveToPreferences(
                FILE_APPLICATION_DATA,
                LESSON_NOTIFICATION_GENERATED_DATE,
                date
            )
        }

        fun getWordNotificationGeneratedDate()  : Int?{
            return handler!!.getPreference(FILE_APPLICATION_DATA, WORD_NOTIFICATION_GENERATED_DATE,0)
        }

        fun setWordNotificationGeneratedDate(date: Int) : Boolean{
            return handler!!.saveToPreferences(
                FILE_APPLICATION_DATA,
                WORD_NOTIFICATION_GENERATED_DATE,
                date
            )
        }

        fun getQuoteNotificationGeneratedDate()  : Int?{
            return handler!!.getPreference(FILE_APPLICATION_DATA, QUOTE_NOTIFICATION_GENERATED_DATE,0)
        }

        fun setQuoteNotificationGeneratedDate(date: Int) : Boolean{
            return handler!!.saveToPreferences(
                FILE_APPLICATION_DATA,
                QUOTE_NOTIFICATION_GENERATED_DATE,
                date
            )
        }

        fun getUpdateNotificationGeneratedDate()  : Int?{
            return handler!!.getPreference(FILE_APPLICATION_DATA, UPDATE_NOTIFICATION_GENERATED_DATE,0)
        }

        fun setUpdateNotificationGeneratedDate(date: Int) : Boolean{
            return handler!!.saveToPreferences(
                FILE_APPLICATION_DATA,
                UPDATE_NOTIFICATION_GENERATED_DATE,
                date
            )
        }

        fun getShareNotificationGeneratedDate()  : Int?{
            return handler!!.getPreference(FILE_APPLICATION_DATA, SHARE_NOTIFICATION_GENERATED_DATE,0)
        }

        fun setShareNotificationGeneratedDate(date: Int) : Boolean{
            // Same Int write as the other date setters; the Boolean result reports the handler's
            // save outcome.
            return handler!!.saveToPreferences(
                FILE_APPLICATION_DATA,
                SHARE_NOTIFICATION_GENERATED_DATE,
                date
            )
        }

    }



}

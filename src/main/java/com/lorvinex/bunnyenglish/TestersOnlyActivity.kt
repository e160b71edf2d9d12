/*
 * Lets a tester type a file name and open one of the lesson screens on that file in test mode.
 * Each button reads the text field at click time, joins the name onto the external storage root,
 * and passes the full path to the next screen as the "fileName" extra together with "testMode" set
 * to true. The details button uses the root itself, while the sentence and blank buttons use its
 * "A" folder and share one launch helper.
 */
package com.lorvinex.bunnyenglish

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

class TestersOnlyActivity : AppCompatActivity() {
    val TAG = TestersOnlyActivity::class.java.canonicalName
    val PICKFILE_RESULT_CODE = 200
    var fileName: String? = null
    var fileType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_testers_only)

        val btnDetail = findViewById<Button>(R.id.btnDetail)
        val btnSentence = findViewById<Button>(R.id.btnSentence)
        val btnBlank = findViewById<Button>(R.id.btnBlank)
        val input: EditText? = findViewById(R.id.input)
        val PERMISSIONS = arrayOf(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Storage read and write permissions are requested when the screen is created, because
        // every button passes on a path into external storage. The request code is
        // PICKFILE_RESULT_CODE (200).
        requestPermissions(PERMISSIONS, PICKFILE_RESULT_CODE);

        btnDetail?.setOnClickListener {
            fileName = input!!.text.toString()
            val file =  Environment.getExternalStorageDirectory().toString() + "/" + fileName;
            // Like the other two buttons, the details screen gets the path under external storage,
            // in test mode.
            val intent = Intent(this, LessonDetailsActivity::class.java)
            intent.putExtra("fileName", file)
            intent.putExtra("testMode", true)
            startActivity(intent)
        }
        btnSentence?.setOnClickListener {
            fileName = input!!.text.toString()
            // For input "x.json" this gives the storage root followed by "/A/x.json". The blank
            // button builds exactly the same path.
            var file = Environment.getExternalStorageDirectory().toString() + "/A/" + fileName
            navigateToPracticeLessonActivity(file)
        }
        btnBlank?.setOnClickListener {
            fileName = input!!.text.toString()
            var file = Environment.getExternalStorageDirectory().toString() + "/A/" + fileName
            navigateToPracticeLessonActivity(file)
        }
    }

    private fun navigateToPracticeLessonActivity(file: String) {
        val intent = Intent(this, PracticeLessonActivity::class.java)
        intent.putExtra("fileName", file)
        intent.putExtra("testMode", true)

        startActivity(intent)
    }

}

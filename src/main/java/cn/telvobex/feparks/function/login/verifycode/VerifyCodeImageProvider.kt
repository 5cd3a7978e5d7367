/*
 * Renders a code string onto a new 200 by 80 bitmap on each call. It first draws four random
 * lines, then draws each character at an evenly spaced x position with its own dark colour and a
 * random tilt.
 */
package cn.telvobex.feparks.function.login.verifycode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.util.Random

/** Draws the login's picture check: the code's digits, a little tilted, over a few noise lines. */
object VerifyCodeImageProvider {
    private const val WIDTH = 200
    private const val HEIGHT = 80
    private val random = Random()

    fun instance() = this

    fun create(code: String): Bitmap {
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(238, 238, 238))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.strokeWidth = 2f
        for (i in 0 until 4) {
            paint.color = Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200))
            canvas.drawLine(random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(),
                random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), paint)
        }
        paint.textSize = 48f
        paint.isFakeBoldText = true
        // The spacing leaves a gap at both ends: for a 4-character code, step is 200/5 = 40, so
        // the characters start at x = 28, 68, 108 and 148. An empty code draws no text.
        val step = WIDTH / (code.length + 1)
        code.forEachIndexed { i, digit ->
            paint.color = Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120))
            val x = step * (i + 1) - 12f
            canvas.save()
            // The tilt is between -15 and 15 degrees around the character's start, and
            // save/restore keeps the rotations from adding up.
            canvas.rotate(random.nextInt(31) - 15f, x, HEIGHT / 2f)
            canvas.drawText(digit.toString(), x, HEIGHT / 2f + 16f, paint)
            canvas.restore()
        }
        return bitmap
    }
}

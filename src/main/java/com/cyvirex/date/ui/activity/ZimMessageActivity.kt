package com.cyvirex.date.ui.activity

import androidx.appcompat.app.AppCompatActivity

class ZimMessageActivity : AppCompatActivity()

package com.cyvirex.date.ui.activity;

/** The image preview under the name my dynamic detail opens. */
public class PhotoActivity extends ZimImagePreviewActivity {
}

package com.miralio.activities;

// Placeholder until the sign-in screen lands: protected screens are sent here.
public class UserLogin extends AveActivity {
}

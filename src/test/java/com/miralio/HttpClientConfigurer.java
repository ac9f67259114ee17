package com.miralio;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric's Android jar keeps a few classes of the old built-in Apache HttpClient, among them
 * its SSLSocketFactory, which HttpClient 4.5 cannot use: https calls failed. The app's HttpClient
 * classes are taken as they are from the class path (httpclient before the Android jar in pom.xml).
 * Named in META-INF/services, so every Robolectric run picks it up.
 */
public class HttpClientConfigurer extends AndroidConfigurer {

	public HttpClientConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		super.configure(builder, interceptors);
		builder.doNotAcquirePackage("org.apache.http.");
	}
}

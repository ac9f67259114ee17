[playlist]
NumberOfEntries=1
File1=http://myapi.app.example/Media/radio.mp3
Title1=Sample FM
Length1=-1
Version=2

/*
 * Fixed-capacity char buffer holding '\0'-terminated text, appending char arrays and writing
 * decimal integers in place without building String objects; len counts the characters before the
 * terminator.
 */
package com.bravimex.j2me.roadwarrior;

public class OptimString{
		public char[] string = null;
		public int len=0;
		
		
		public OptimString (int maxlen,char[] data) {
			string=new char[maxlen+data.length];
			this.add(data);
			len=data.length;
		}
		
		
		public void add (char[] data) {
			for (int c=0;c<data.length;c++) string[(len)+c]=data[c];
			// The terminator needs one free slot after the data, otherwise this write is out of
			// bounds.
			string[(len+data.length)]='\0';
			len+=data.length;
		}
		
		public void setlen () {
			int c;
			for (c=0;c<string.length && string[c]!='\0'	;c++) {
				
			
			}
			len=c;
		}
		
		/**
		 * Writes k at pos and ends it with '\0'; for example k=305, pos=6 gives 3 digits, '\0' at
		 * 9, then '5', '0', '3' into 8, 7, 6, after which setlen sets len to the first '\0' found.
		 */
		public void add (int k,int pos) {
			int digits=1;
			if (k>9999999) digits=8;
			else if (k>999999) digits=7;
			else if (k>99999) digits=6;
			else if (k>9999) digits=5;
			else if (k>999) digits=4;
			else if (k>99) digits=3;
			else if (k>9) digits=2;
			
			
			int start=pos;
			pos+=digits;
			string[pos]='\0';
			
			// write the digits backwards, from the last one to the first
			while (pos>start) {
				pos--;
				int w=k%10;
				if (w==0) string[pos]='0';
				else if (w==1) string[pos]='1';
				else if (w==2) string[pos]='2';
				else if (w==3) string[pos]='3';
				else if (w==4) string[pos]='4';
				else if (w==5) string[pos]='5';
				else if (w==6) string[pos]='6';
				else if (w==7) string[pos]='7';
				else if (w==8) string[pos]='8';
				else if (w==9) string[pos]='9';
				k=k/10;
			}
			this.setlen();
		}
		
		public static final char[][] text={{'K','I','L','L','S',':'},
	{'B','O','N','U','S',':'},{'S','C','O','R','E',':'},{'M','P','H',':'},
		{'T','I','M','E',':'},
	{'L','I','V','E','S',':'}};
	
		
			
}

/*
 * The tel URI of RFC 3966, one token a character. TelUriValidator parses a URI's whole string form from
 * start and takes a syntax error as "not a tel URI".
 */
grammar TelUri;

start : tel_uri EOF ;
tel_uri : ('t' | 'T') ('e' | 'E') ('l' | 'L') ':' telephone_subscriber ;
pname : ( alphanum | '-' )+ ;
paramchar : param_unreserved | unreserved | pct_encoded ;

telephone_subscriber : global_number | local_number ;
global_number : global_number_digits par* ;
local_number : local_number_digits par* context par* ;
global_number_digits : '+' phonedigit* digit phonedigit* ;
local_number_digits : phonedigit_hex* ( hexdig | '*' | '#' ) phonedigit_hex* ;
par : parameter | extension | isdn_subaddress ;
isdn_subaddress : ';' ('i' | 'I') ('s' | 'S') ('u' | 'U') ('b' | 'B') '=' uric+ ;
extension : ';' ('e' | 'E') ('x' | 'X') ('t' | 'T') '=' phonedigit+ ;
context : ';' ('p' | 'P') ('h' | 'H') ('o' | 'O') ('n' | 'N') ('e' | 'E') '-' ('c' | 'C') ('o' | 'O') ('n' | 'N') ('t' | 'T') ('e' | 'E') ('x' | 'X') ('t' | 'T') '=' descriptor ;
descriptor : domainname | global_number_digits ;
domainname : ( domainlabel '.' )* toplabel '.'? ;
domainlabel : alphanum | alphanum ( alphanum | '-' )* alphanum ;
toplabel : alpha | alpha ( alphanum | '-' )* alphanum ;
parameter : ';' pname ( '=' pvalue )? ;
phonedigit : digit | visual_separator ;
phonedigit_hex : hexdig | '*' | '#' | visual_separator ;
visual_separator : '-' | '.' | '(' | ')' ;
uric : reserved | unreserved | pct_encoded ;
reserved : ';' | '/' | '?' | ':' | '@' | '&' | '=' | '+' | '$' | ',' ;
unreserved : alphanum | mark ;
mark : '-' | '_' | '.' | '!' | '~' | '*' | '\'' | '(' | ')' ;
pct_encoded : '%' hexdig hexdig ;
pvalue : paramchar+ ;
param_unreserved : '[' | ']' | '/' | ':' | '&' | '+' | '$' ;
alphanum : alpha | digit ;
alpha : 'a' | 'b' | 'c' | 'd' | 'e' | 'f' | 'g' | 'h' | 'i' | 'j' | 'k' | 'l' | 'm' | 'n' | 'o' | 'p' | 'q' | 'r' | 's' | 't' | 'u' | 'v' | 'w' | 'x' | 'y' | 'z' | 'A' | 'B' | 'C' | 'D' | 'E' | 'F' | 'G' | 'H' | 'I' | 'J' | 'K' | 'L' | 'M' | 'N' | 'O' | 'P' | 'Q' | 'R' | 'S' | 'T' | 'U' | 'V' | 'W' | 'X' | 'Y' | 'Z' ;
digit : '0' | '1' | '2' | '3' | '4' | '5' | '6' | '7' | '8' | '9' ;
hexdig : digit | 'a' | 'b' | 'c' | 'd' | 'e' | 'f' | 'A' | 'B' | 'C' | 'D' | 'E' | 'F' ;

// Every character that no rule names is a token of its own that no rule accepts, so it fails the parse.
ANY : . ;
